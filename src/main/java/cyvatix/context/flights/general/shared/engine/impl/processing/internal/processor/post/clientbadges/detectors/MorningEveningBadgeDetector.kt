/*
 * Picks the cheapest round-trip ticket that leaves early on the outbound date and lands late on
 * the return date, and offers it as a MorningEveningWay badge candidate. The time windows are
 * built once from the first and last search segment dates. detect then narrows the tickets by
 * segment length, both windows and a price cap.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.detectors

import cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.BadgeCandidate
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.BadgeDetector
import cyvatix.context.flights.general.shared.engine.model.Badge
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.model.TicketSegment
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.flights.search.shared.searchparams.SearchType
import cyvatix.shared.price.Price
import java.time.Duration
import java.time.LocalDateTime
import java.time.LocalTime
import kotlin.ranges.ClosedRange

internal class MorningEveningBadgeDetector(
    private val searchParams: SearchParams,
) : BadgeDetector {

    private val isRoundTrip = searchParams.searchType == SearchType.ROUND_TRIP

    /**
     * Both windows are computed eagerly at construction, so searchParams.segments must be
     * non-empty even when the search is not a round trip.
     */
    private val departureInterval: DateTimeRange = countDepartureInterval()
    private val arrivalInterval: DateTimeRange = countArrivalInterval()

    override fun detect(tickets: List<Ticket>): BadgeCandidate? {
        if (!isRoundTrip) return null

        // Selects the cheapest direct ticket by main unified price; duration plays no part here.
        val fastestDirectTicket = tickets.filter { it.isDirect }.minByOrNull { it.proposals.main.unifiedPrice }
        // Example: a cheapest direct ticket at 100 gives a cap of 200, and a ticket at exactly 200
        // still passes the <= check below. With no direct ticket the cap comes from buildMaxPrice,
        // which calls first() and so needs a non-empty list.
        val priceThreshold = fastestDirectTicket?.proposals?.main?.unifiedPrice?.times(2) ?: buildMaxPrice(tickets)
        val result = tickets
            .filter { !flightsIsLong(it.segments) }
            .filter { it.isDepartureSuits() }
            .filter { it.isArrivalSuits() }
            .filter { it.proposals.main.unifiedPrice <= priceThreshold }
            .minByOrNull { it.proposals.main.unifiedPrice }

        return result?.let { ticket ->
            BadgeCandidate.FullTicket(
                badge = Badge.Client.MorningEveningWay,
                ticket = ticket
            )
        }
    }

    /**
     * A segment of exactly four hours still counts as short; only a longer one excludes the
     * ticket.
     */
    private fun flightsIsLong(segments: List<TicketSegment>): Boolean {
        return segments.any { it.duration > MAX_FLIGHT_DURATION }
    }

    private fun Ticket.isDepartureSuits(): Boolean {
        val departureTime = segments.first().flights.first().departureDateTime.toLocalDateTime()
        return departureTime in departureInterval
    }

    private fun Ticket.isArrivalSuits(): Boolean {
        val arrivalTime = segments.last().flights.last().arrivalDateTime.toLocalDateTime()
        return arrivalTime in arrivalInterval
    }

    /**
     * Window runs 07:00 to 11:00 on the first search segment's date.
     */
    private fun countDepartureInterval(): DateTimeRange {
        val firstSegmentDate = searchParams.segments.first().date

        val startTime = LocalDateTime.of(
            firstSegmentDate,
            buildLocalTimeByHour(7),
        )
        val endTime = LocalDateTime.of(
            firstSegmentDate,
            buildLocalTimeByHour(11),
        )
        return DateTimeRange(startTime, endTime)
    }

    /**
     * Window crosses midnight, from 21:00 on the last search segment's date to 01:00 the next day,
     * so an arrival at 00:30 the following day matches.
     */
    private fun countArrivalInterval(): DateTimeRange {
        val lastSegmentDate = searchParams.segments.last().date

        val startTime = LocalDateTime.of(
            lastSegmentDate,
            buildLocalTimeByHour(21),
        )
        val endTime = LocalDateTime.of(
            lastSegmentDate.plusDays(1),
            buildLocalTimeByHour(1),
        )
        return DateTimeRange(startTime, endTime)
    }

    private fun buildLocalTimeByHour(hour: Int): LocalTime = LocalTime.of(hour, 0)

    /**
     * Keeps the other fields of the first ticket's price and raises only its value to
     * Double.MAX_VALUE.
     */
    private fun buildMaxPrice(
        tickets: List<Ticket>,
    ): Price = tickets.first().proposals.main.unifiedPrice.maxValue()

    /**
     * Returns price for highest possible price threshold
     */
    private fun Price.maxValue(): Price = copy(value = Double.MAX_VALUE)

    /**
     * `in` uses ClosedRange's default contains, so both bounds are inclusive and 11:00 or 01:00
     * exactly still match.
     */
    private class DateTimeRange(
        override val start: LocalDateTime,
        override val endInclusive: LocalDateTime,
    ) : ClosedRange<LocalDateTime>

    companion object {
        private val MAX_FLIGHT_DURATION = Duration.ofHours(4)
    }
}
