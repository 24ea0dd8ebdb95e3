/*
 * Runs the ticket sharing launcher from the app's shared ticket dependencies inside a started
 * TravelAppActivity, and checks both ways it shares. A Browser source returns
 * TicketSharingOption.Url and starts a chooser whose wrapped intent carries a deep link. A Ticket
 * source returns Image and shows a TicketSharingFragment sheet. That sheet saves a FULL image
 * through the sharing repository and enables its share button when ready, and the button then
 * starts a chooser for a PNG. The launcher suspends, so each call runs inside runBlocking.
 */
package cyvatix.context.flights.ticket.feature

import android.content.Intent
import android.os.Looper
import android.widget.Button
import androidx.fragment.app.Fragment
import com.quaberen.travel.sdk.TravelApp
import com.quaberen.travel.sdk.TravelAppActivity
import cyvatix.context.flights.ticket.TicketFixtures.assertSoon
import cyvatix.context.flights.ticket.TicketFixtures.flight
import cyvatix.context.flights.ticket.TicketFixtures.ticket
import cyvatix.context.flights.ticket.feature.sharing.TicketSharingParams
import cyvatix.context.flights.ticket.feature.sharing.domain.model.TicketSharingImageType
import cyvatix.context.flights.ticket.feature.sharing.domain.model.TicketSharingOption
import cyvatix.context.flights.ticket.feature.sharing.domain.model.TicketSharingSource
import cyvatix.context.flights.ticket.feature.sharing.view.TicketSharingFragment
import cyvatix.flights.search.shared.searchparams.Passengers
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.flights.search.shared.searchparams.TripClass
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Sharing a ticket from the ticket screens: by its link, or by its image in a sheet. */
@RunWith(RobolectricTestRunner::class)
class TicketSharingTest {

    /**
     * Built and set up per test instance, so each test gets its own activity and application
     * state.
     */
    private val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
    private val app = activity.application as TravelApp
    private val launcher = app.ticketSharedDependencies.ticketSharingLauncher

    /**
     * Wraps the given steps into a fixture ticket; the Passengers(2, 0, 0) here are what the
     * link's passengers part is checked against.
     */
    private fun params(source: TicketSharingSource, vararg segments: List<cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment.SegmentStep>) =
        TicketSharingParams("S", ticket(*segments), source, SearchParams(emptyList(), Passengers(2, 0, 0), TripClass.ECONOMY), 7)

    @Test
    fun `a ticket from the browser is shared by its link, with every place of its way`() {
        val option = runBlocking { launcher(params(TicketSharingSource.Browser, listOf(flight("MOW", "IST", 2), flight("IST", "LED", 3)))) }
        assertEquals(TicketSharingOption.Url, option)
        // The chooser wraps the real share intent in EXTRA_INTENT, and the link travels as that
        // intent's EXTRA_TEXT.
        val chooser = shadowOf(app).nextStartedActivity
        val link = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The segments part lists every place of the way in order, MOW then IST then LED, each
        // once.
        assertTrue(link, link.startsWith("travelapp://search?ticket=T1&segments=MOW-IST-LED_202405011000_202405011300_300"))
        assertTrue(link, link.contains("passengers=200") && link.contains("source=browser"))
    }

    @Test
    fun `a short ticket is shared by its image, drawn and kept while its sheet is open`() {
        val option = runBlocking { launcher(params(TicketSharingSource.Ticket, listOf(flight("MOW", "LED")))) }
        assertEquals(TicketSharingOption.Image, option)
        // Runs the main looper so the sheet's fragment transaction commits before the sheet is
        // searched for.
        shadowOf(Looper.getMainLooper()).idle()
        // Also searches each top-level fragment's child manager, so the sheet is found whether or
        // not it is nested.
        val sheet = activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<TicketSharingFragment>().single()
        // Polls because the image is drawn and saved after the sheet opens, and the button stays
        // disabled until then.
        assertSoon(true) { shareButton(sheet).isEnabled }
        // Looked up by the default fixture ticket's sign, which relies on the ticket built from
        // the given steps carrying the same sign.
        val image = app.ticketSharedDependencies.ticketSharingRepository.getImage(ticket().sign, TicketSharingImageType.FULL)
        assertNotNull(image)
        assertTrue(image!!.exists() && image.parentFile!!.name == "ticket_screenshots" && image.name.startsWith("ticket_screenshot_T"))
        shareButton(sheet).performClick()
        assertEquals("image/png", shadowOf(app).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
    }

    /**
     * Relies on the sheet's root being a ViewGroup whose second child is the share Button; a
     * layout change breaks this cast.
     */
    private fun shareButton(sheet: Fragment): Button =
        (sheet.requireView() as android.view.ViewGroup).getChildAt(1) as Button
}
