/*
 * Runs the flight info screen end to end under Robolectric against an aircraft stub server, and
 * separately checks the list that FlightInfoViewStateBuilder produces. The screen test opens
 * FlightInfoFragment through the app router and waits for the details to load. It then reads every
 * TextView text in the window, clicks the carrier warning to read its dialog, scrolls the list to
 * its end and recreates the activity. The private view helpers walk the hierarchy depth first, and
 * both tests share the params value below.
 */
package cyvatix.flights.search.flightinfo

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quaberen.travel.sdk.TravelApp
import com.quaberen.travel.sdk.TravelAppActivity
import cyvatix.context.flights.general.shared.engine.model.Baggage
import cyvatix.context.flights.general.shared.engine.model.Equipment
import cyvatix.context.flights.general.shared.engine.modelids.EquipmentCode
import cyvatix.context.flights.ticket.TicketFixtures.assertSoon
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Carrier
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketBaggage
import cyvatix.flights.search.flightinfo.domain.FlightInfoInitialParams
import cyvatix.flights.search.flightinfo.domain.FlightInfoModel.AircraftWidthType
import cyvatix.flights.search.flightinfo.view.FlightInfoViewItem
import cyvatix.flights.search.flightinfo.view.builders.FlightInfoViewStateBuilder
import cyvatix.flights.search.flightinfo.view.mapper.FlightAircraftDetailsMapper
import cyvatix.flights.search.flightinfo.view.mapper.FlightAircraftHistoryStatsMapper
import cyvatix.flights.search.flightinfo.view.mapper.FlightAmenitiesDetailsMapper
import cyvatix.flights.search.flightinfo.view.mapper.FlightBaggageDetailsMapper
import cyvatix.flights.search.flightinfo.view.mapper.FlightPunctualityDetailsMapper
import cyvatix.flights.search.flightinfo.view.mapper.FlightSeatsDetailsMapper
import cyvatix.flights.search.flightinfo.view.mapper.FlightWarningOperatingCarrierMapper
import cyvatix.flights.search.shared.searchparams.Passengers
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.flights.search.shared.searchparams.Segment
import cyvatix.flights.search.shared.searchparams.TripClass
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import servers.AircraftsStubServer

@RunWith(RobolectricTestRunner::class)
class FlightInfoScreenTest {

    companion object {
        /**
         * Started once before all tests of the class rather than before each one.
         */
        @BeforeClass @JvmStatic
        fun startServer() = AircraftsStubServer.start()
    }

    /**
     * S7 markets and SU operates the flight, which drives the "Flight S7-1234" title and the
     * carrier warning. The expected baggage line reads 1 × 23 kg and 55 × 40 × 20 from the
     * included baggage values.
     */
    private val params = FlightInfoInitialParams(
        origin = "VKO", destination = "LED",
        departureDateTime = LocalDateTime.of(2024, 5, 1, 10, 15), arrivalDateTime = LocalDateTime.of(2024, 5, 1, 11, 0),
        flightDuration = Duration.ofMinutes(45), flightNumber = "1234",
        operatingCarrier = Carrier("SU", "Aeroflot"), marketingCarrier = Carrier("S7", "S7 Airlines"),
        equipment = Equipment(EquipmentCode("320"), "A320"),
        searchParams = SearchParams(listOf(Segment("MOW", "LED", LocalDate.of(2024, 5, 1))), Passengers(1, 0, 0), TripClass.ECONOMY),
        baggage = TicketBaggage.Included(
            cyvatix.context.flights.ticket.shared.details.model.domain.model.Baggage(1, 23.0, 23.0, 55.0, 40.0, 20.0, 115.0)
        ),
        handbags = TicketBaggage.NotIncluded,
    )

    @Test
    fun `the flight info screen shows the flight, its baggage, the aircraft server's details and the carrier warning`() {
        val controller = Robolectric.buildActivity(TravelAppActivity::class.java).setup()
        val activity = controller.get()
        (activity.application as TravelApp).appRouter.openScreen(FlightInfoFragment.create(params))
        // A lambda, so each call reads the current view tree again.
        val texts = { texts(activity.window.decorView) }
        // Waits until some line starts with "Seat pitch"; on timeout, the message is the current
        // dump of all texts.
        assertSoon(true, { texts().toString() }) { texts().any { it.startsWith("Seat pitch") } }
        val shown = texts()
        assertTrue(shown.toString(), "Flight S7-1234" in shown)
        assertTrue(shown.toString(), "45 min on A320" in shown)
        assertTrue(shown.toString(), "Narrow-body aircraft" in shown)
        // Baggage and hand luggage share one text, so the check looks at its start and its end.
        assertTrue(shown.toString(), shown.any { it.startsWith("Baggage: 1 × 23 kg, 55 × 40 × 20") && it.endsWith("Hand luggage: not included") })
        assertTrue(shown.toString(), "The flight is operated by Aeroflot. More details" in shown)
        // Clicking the warning text opens an AlertDialog. Idling the main looper lets the dialog
        // show before the latest dialog is read.
        activity.window.decorView.findTextView("The flight is operated by Aeroflot. More details").performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        assertEquals(
            "S7 Airlines sells the ticket; Aeroflot flies the plane. Check in with Aeroflot.",
            shadowOf(dialog).message.toString(),
        )
        dialog.dismiss()

        val list = activity.window.decorView.findRecyclerView()
        // RecyclerView binds only rows on screen, so the last rows exist only after scrolling to
        // them and letting layout run.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        shadowOf(Looper.getMainLooper()).idle()
        val end = texts()
        assertTrue(end.toString(), end.containsAll(listOf("Food", "paid", "Wi-Fi", "not included")))

        // After recreation, the title must come back in the new activity's window.
        controller.recreate()
        assertSoon(true) { "Flight S7-1234" in texts(controller.get().window.decorView) }
    }

    @Test
    fun `the list is a header and baggage while loading, then ends with the disclaimer, or the empty row when nothing is known`() {
        // Built directly from fresh mappers and the app's AB test repository, with no server
        // involved.
        val builder = FlightInfoViewStateBuilder(
            FlightAircraftDetailsMapper(), FlightBaggageDetailsMapper(), FlightSeatsDetailsMapper(), FlightAmenitiesDetailsMapper(),
            FlightAircraftHistoryStatsMapper(), FlightPunctualityDetailsMapper(), FlightWarningOperatingCarrierMapper(),
            (RuntimeEnvironment.getApplication() as TravelApp).abTestRepository,
        )
        val loading = builder.buildLoadingState(params)
        // While loading, the aircraft row has UNKNOWN width and is followed only by baggage and a
        // loading row.
        assertEquals(AircraftWidthType.UNKNOWN, (loading[0] as FlightInfoViewItem.FlightAircraftDetails).aircraftWidthType)
        assertEquals(listOf(FlightInfoViewItem.FlightBaggageDetails::class, FlightInfoViewItem.FlightInfoLoading::class), loading.drop(1).map { it::class })

        // With no baggage and an empty model, the list is just the aircraft row and the empty row.
        val nothingKnown = builder.build(
            params.copy(baggage = null),
            cyvatix.flights.search.flightinfo.domain.FlightInfoModel("SU-1234", null, null, AircraftWidthType.UNKNOWN, emptyList(), null, null, null, params.equipment),
        )
        assertEquals(listOf(FlightInfoViewItem.FlightAircraftDetails::class, FlightInfoViewItem.FlightInfoEmpty::class), nothingKnown.map { it::class })
        // With baggage present, the list is expected to end with the disclaimer.
        val withBaggage = builder.build(params, cyvatix.flights.search.flightinfo.domain.FlightInfoModel("SU-1234", null, null, null, null, null, null, null, params.equipment))
        assertEquals(FlightInfoViewItem.FlightInfoDisclaimer, withBaggage.last())
    }

    /**
     * Collects texts depth first in child order. Views that are neither a TextView nor a ViewGroup
     * add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun View.findRecyclerView(): RecyclerView =
        this as? RecyclerView ?: (this as ViewGroup).let { group -> (0 until group.childCount).firstNotNullOf { runCatching { group.getChildAt(it).findRecyclerView() }.getOrNull() } }

    private fun View.findTextView(text: String): TextView = when {
        this is TextView && this.text.toString() == text -> this
        // Searches children lazily and stops at the first match. A miss in every child ends with
        // first() throwing NoSuchElementException.
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { runCatching { getChildAt(it).findTextView(text) }.getOrNull() }.first()
        else -> throw NoSuchElementException(text)
    }
}
