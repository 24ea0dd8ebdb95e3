/*
 * Covers the parts that build the all-subscriptions list. The common repository turns segments
 * into named routes, flight dates and actuality checks. SubscriptionsSorting groups rows under
 * route headers. The header delegate renders a route. Segments go through getSubscriptionSegments,
 * which takes place names from the stub search-form servers, then through getTripRoute. The
 * resulting TripRoute is both the key the sorting groups by and what the header displays.
 * TicketRow is a minimal SubscriptionListItem, so ticket rows and direction rows can be sorted
 * together.
 */
package ru.cyvatix.screen.subscriptionsall

import android.widget.FrameLayout
import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.subscriptions.shared.legacyv1.model.params.Segment
import cyvatix.context.subscriptions.shared.legacyv1.model.params.SearchParams
import cyvatix.context.subscriptions.shared.legacyv1.model.params.Passengers
import java.time.LocalDate
import java.time.LocalDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.cyvatix.screen.subscriptionsall.domain.SubscriptionsSorting
import ru.cyvatix.screen.subscriptionsall.domain.entity.FlightDates
import ru.cyvatix.screen.subscriptionsall.domain.entity.TripPoint
import ru.cyvatix.screen.subscriptionsall.domain.entity.TripRoute
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import ru.cyvatix.screen.subscriptionsall.domain.entity.items.AllSubscriptionsListItem
import ru.cyvatix.screen.subscriptionsall.domain.entity.items.ShowOutdatedSubscriptionsListItem
import ru.cyvatix.screen.subscriptionsall.domain.entity.items.SubscriptionListItem
import ru.cyvatix.screen.subscriptionsall.domain.entity.items.SubscriptionsDirectionHeader
import ru.cyvatix.repositories.subscriptions.DirectionSubscriptionId
import ru.cyvatix.screen.subscriptionsall.domain.entity.SubscriptionOptionsStatus
import ru.cyvatix.screen.subscriptionsall.domain.entity.SubscriptionStatus
import ru.cyvatix.screen.subscriptionsall.domain.entity.items.SubscriptionsDirection
import ru.cyvatix.screen.subscriptionsall.view.adapter.SubscriptionDirectionHeaderAdapterDelegate

@RunWith(RobolectricTestRunner::class)
class AllSubscriptionsListTest {

    private val app = RuntimeEnvironment.getApplication() as TravelApp
    private val common = app.legacyAppComponent.allSubscriptionsCommonRepository

    @Test
    fun `routes get their points' names, round trips are simple and gaps start a new leg`() {
        // The stub servers supply the place names that getSubscriptionSegments attaches to each
        // origin and destination. An airport code such as SVO gets the airport's own name.
        servers.SearchFormStubServers.start(app.buildInfo)
        val segments = common.getSubscriptionSegments(
            listOf(Segment("MOW", 1, "LED", 1, "2030-05-01"), Segment("SVO", 2, "PAR", 1, "2030-05-09")),
        )
        assertEquals(listOf("Moscow", "Saint Petersburg", "Sheremetyevo", "Paris"), segments.flatMap { listOf(it.originName, it.destinationName) })

        // The second segment starts at SVO, not at LED where the first ended, so the route is
        // complex. Its points list both ends of each segment, and newStart marks SVO as the start
        // of a new leg.
        val complex = common.getTripRoute(segments)
        assertTrue(complex.isComplex)
        assertEquals(listOf("MOW", "LED", "SVO", "PAR"), complex.tripPoints.map { it.iata })
        assertEquals(listOf(false, false, true, false), complex.tripPoints.map { it.newStart })

        // Out and back on the same pair collapses into a simple two-point route.
        val roundTrip = common.getTripRoute(common.getSubscriptionSegments(
            listOf(Segment("MOW", 1, "LED", 1, "2030-05-01"), Segment("LED", 1, "MOW", 1, "2030-05-09")),
        ))
        assertFalse(roundTrip.isComplex)
        assertEquals(listOf("MOW", "LED"), roundTrip.tripPoints.map { it.iata })
        // The start date is the first segment's date and the end date is the last segment's date.
        assertEquals("2030-05-01" to "2030-05-09", common.getFlightDates(listOf(Segment("MOW", 1, "LED", 1, "2030-05-01"), Segment("LED", 1, "MOW", 1, "2030-05-09"))).let { it.startDate to it.endDate })

        // Today still counts as actual and yesterday does not. A price of 0 means the price is
        // unknown.
        assertFalse(common.isActual(LocalDate.now().minusDays(1)))
        assertTrue(common.isActual(LocalDate.now()))
        assertTrue(common.isPriceUnknown(0))
    }

    /** A ticket subscription row: the list sorts it with the direction rows by its creation time. */
    private data class TicketRow(override val tripRoute: TripRoute, override val flightDates: FlightDates, val minute: Int) : SubscriptionListItem {
        /**
         * The creation time differs only by minute, so the minute alone sets a row's place in the
         * sort.
         */
        override val createdDate: LocalDateTime get() = LocalDateTime.of(2030, 1, 1, 0, minute)
        override val isActual get() = true
    }

    @Test
    fun `routes, then their date groups, then their rows come newest first, directions and tickets alike`() {
        val params = SearchParams.Builder().segments(listOf(Segment("MOW", 1, "LED", 1, "2030-05-01")))
            .passengers(Passengers(1, 0, 0)).tripClass("Y").currency("usd").source("subscriptions").build()
        // The minute serves as both the creation time and the subscription id. The remaining
        // arguments are fixed and play no part in the order.
        fun direction(route: TripRoute, dates: FlightDates, minute: Int) = SubscriptionsDirection(
            emptyList(), route, true, LocalDateTime.of(2030, 1, 1, 0, minute), dates, DirectionSubscriptionId("$minute"),
            params, 0, 0, 0, null, SubscriptionStatus.UnknownPrice, SubscriptionOptionsStatus.Updated,
        )
        val mowLed = TripRoute(listOf(TripPoint("MOW", "Moscow"), TripPoint("LED", "St P")), false)
        val aerKzn = TripRoute(listOf(TripPoint("AER", "Sochi"), TripPoint("KZN", "Kazan")), false)
        val may = FlightDates("2030-05-01", null)
        val june = FlightDates("2030-06-01", null)
        // Trace: aerKzn's newest row has minute 9, above mowLed's newest at 6, so aerKzn comes
        // first. Within mowLed, the June group (minute 6) precedes May (newest 5). May's rows then
        // go by minute, 5, 4, 2, 1: rows 2, 4, 5, 0. Direction and ticket rows are interleaved
        // within that order.
        val rows = listOf(
            TicketRow(mowLed, may, 1), direction(mowLed, june, 6), direction(mowLed, may, 5), TicketRow(aerKzn, may, 9),
            TicketRow(mowLed, may, 4), direction(mowLed, may, 2),
        )
        val expected = listOf(SubscriptionsDirectionHeader(aerKzn), rows[3], SubscriptionsDirectionHeader(mowLed), rows[1], rows[2], rows[4], rows[5], rows[0])

        // The same output for the given order, the reversed order and a seeded shuffle shows the
        // result does not depend on input order. The fixed seed keeps the shuffle repeatable.
        listOf(rows, rows.reversed(), rows.shuffled(java.util.Random(7))).forEach {
            assertEquals(expected, SubscriptionsSorting.groupAndSortSubscriptionItems(it))
        }
    }

    @Test
    fun `the header shows a complex route's legs and a simple route's ends`() {
        // The header delegate is the only one registered, so view type 0 resolves to it.
        val adapter = ListDelegationAdapter<List<AllSubscriptionsListItem>>(SubscriptionDirectionHeaderAdapterDelegate())
        adapter.items = listOf(ShowOutdatedSubscriptionsListItem)
        val holder = adapter.createViewHolder(FrameLayout(app), 0) as SubscriptionDirectionHeaderAdapterDelegate.ViewHolder
        // newStart on AER splits the route into two legs. Legs are joined with ", " and points
        // within a leg with " · ".
        val complex = TripRoute(listOf(TripPoint("MOW", "Moscow"), TripPoint("LED", "St P"), TripPoint("AER", "Sochi", newStart = true), TripPoint("KZN", "Kazan")), true)

        holder.bind(SubscriptionsDirectionHeader(complex))
        assertEquals("MOW · LED, AER · KZN", holder.binding.tvIatas.text.toString())
        assertEquals("Moscow · St P, Sochi · Kazan", holder.binding.tvDirection.text.toString())
        // Binding the same header twice gives the same text, so bind replaces the earlier text
        // rather than adding to it.
        holder.bind(SubscriptionsDirectionHeader(complex))
        assertEquals("a rebind starts afresh", "MOW · LED, AER · KZN", holder.binding.tvIatas.text.toString())

        // A simple route shows only its two ends, with one dash style between the codes and
        // another between the names.
        holder.bind(SubscriptionsDirectionHeader(TripRoute(listOf(TripPoint("MOW", "Moscow"), TripPoint("LED", "St P")), false)))
        assertEquals("MOW — LED", holder.binding.tvIatas.text.toString())
        assertEquals("Moscow – St P", holder.binding.tvDirection.text.toString())
    }
}
