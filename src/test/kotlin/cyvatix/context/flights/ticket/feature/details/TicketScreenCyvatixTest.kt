/*
 * Opens the ticket screen in the full app variant under Robolectric, with flags, aircraft data and
 * search results all served by local stub servers. The class rule switches the app to that
 * variant, the stubs start once before any test, and each test builds a fresh TravelAppActivity.
 * One test waits for the SerpVersusDrawer test to be enabled. It then follows the buy button into
 * the agencies dialog and its bank-card chooser, checking the ticket_info analytics line along the
 * way. The other test opens a flight's info from its row and checks the texts and items that info
 * loads.
 */
package cyvatix.context.flights.ticket.feature.details

import android.app.AlertDialog
import android.os.Looper
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calbelor.ui.screen.views
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.quaberen.travel.sdk.TravelApp
import com.quaberen.travel.sdk.TravelAppActivity
import cyvatix.context.flights.general.shared.engine.impl.di.SearchEngineDependencies
import cyvatix.context.flights.general.shared.engine.model.lastRequestId
import cyvatix.context.flights.ticket.TicketFixtures.assertSoon
import cyvatix.context.flights.ticket.TicketFixtures.fragments
import cyvatix.context.flights.ticket.TicketFixtures.openTicket
import cyvatix.context.flights.ticket.shared.navigation.TicketProductTarget
import cyvatix.context.premium.runAsCyvatixApp
import cyvatix.flights.search.flightinfo.FlightInfoFragment
import cyvatix.flights.search.flightinfo.view.FlightInfoViewItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import ru.cyvatix.abtests.SerpVersusDrawer
import servers.AircraftsStubServer
import servers.FlagrStubServer
import servers.SearchStubServer

/** The ticket screen of the full app, whose A/B tests come from the Flagr stand-in. */
@RunWith(RobolectricTestRunner::class)
class TicketScreenCyvatixTest {

    companion object {
        @ClassRule
        @JvmField
        val cyvatixApp = runAsCyvatixApp()

        /** The app fetches its flags at its start, so Flagr's stand-in runs first. */
        @BeforeClass
        @JvmStatic
        fun startServers() {
            FlagrStubServer.start()
            AircraftsStubServer.start()
            SearchStubServer.start()
        }
    }

    private lateinit var activity: TravelAppActivity
    /**
     * Read from the activity on each access, so it only works after start has run.
     */
    private val app get() = activity.application as TravelApp

    @Before
    fun start() {
        activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
    }

    @Test
    fun `the agencies list opens from the buy button, and its bank-cards button opens the chooser of the offers' cards`() {
        // Flags arrive asynchronously after start, so this polls until the A/B state reads as
        // enabled before the screen is opened.
        assertSoon(SerpVersusDrawer.SerpVersusDrawerState.ENABLED) { app.abTestRepository.getTestState(SerpVersusDrawer) }
        // Assumes the buy Button is the third child of the ticket screen's root ViewGroup.
        val buy = (openTicket(activity, TicketProductTarget::Details).requireView() as ViewGroup).getChildAt(2) as Button
        // With the agencies list on, the ticket-info event names the search's last request.
        val shown = ShadowLog.getLogsForTag("Analytics").map { it.msg }.single { "ticket_info" in it }
        // Takes the device_search_id value up to the next comma or closing brace of the logged
        // map.
        val sign = Regex("device_search_id=([^,}]+)").find(shown)!!.groupValues[1]
        // That id serves as the search sign for reading the search's status, and the status's last
        // request id must appear in the same log line.
        assertTrue(shown, "request_id=${SearchEngineDependencies.get().searchRepository.getStatus(sign).meta.lastRequestId}" in shown)
        assertEquals(app.getString(R.string.ticket_details_proposals), buy.text)
        buy.performClick()
        idle()
        // The agencies dialog's neutral button is its bank-cards entry.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        idle()
        val chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(app.getString(R.string.ticket_details_bank_cards), chooser.title)
        // Gate Two takes worldwide cards, Gate One Russian ones.
        assertEquals(chooser.items.joinToString(), 2, chooser.items.size)
    }

    @Test
    fun `a flight row opens its flight info, with the carrier's number, its route's punctuality and the planes that flew it`() {
        val list = (openTicket(activity, TicketProductTarget::Details).requireView() as ViewGroup).getChildAt(1) as RecyclerView
        // Clicks the first TextView that names the flight's carrier, which is the flight row.
        views(list).first { it is TextView && "Northwind Air" in it.text }.performClick()
        idle()
        val info = fragments(activity).filterIsInstance<FlightInfoFragment>().single()
        // A function rather than a value, so each call reads the texts the fragment shows at that
        // moment.
        val texts = { views(info.requireView()).filterIsInstance<TextView>().map { it.text.toString() } }
        // The flight info loads asynchronously; if the wait fails, the message lambda prints the
        // current texts.
        assertSoon(true, { texts().toString() }) { texts().any { it.startsWith("Seat pitch") } }
        assertTrue(texts().toString(), "Flight XA-10" in texts())
        @Suppress("UNCHECKED_CAST")
        val items = ((info.requireView() as RecyclerView).adapter as ListDelegationAdapter<List<FlightInfoViewItem>>).items
        // Reads the adapter's items directly, since the aircraft stats row may sit below the
        // visible rows.
        assertEquals("Airbus A320", items.filterIsInstance<FlightInfoViewItem.FlightAircraftHistoryStats>().single().aircraftsInfo.first().aircraft)
        (info.requireView() as RecyclerView).scrollToPosition(items.size - 1)
        // Lets the RecyclerView lay out after the scroll, so the bottom rows with the punctuality
        // text get bound.
        idle()
        assertTrue(texts().toString(), texts().any { it.startsWith("On time: ") })
    }

    /**
     * Runs every task queued on the main looper, so the dialogs and fragment transactions from
     * clicks take effect.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
