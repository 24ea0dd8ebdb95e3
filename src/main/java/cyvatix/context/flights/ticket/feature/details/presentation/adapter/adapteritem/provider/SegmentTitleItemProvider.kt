/*
 * Builds the title row of an itinerary segment from the origin of its first step, the destination
 * of its last step and the summed duration of every step.
 */
package cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.provider

import cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem.TicketSegmentTitleItem
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment
import java.time.Duration

class SegmentTitleItemProvider {

    operator fun invoke(segment: ItinerarySegment): TicketSegmentTitleItem {
        // Both ends must be flights: an empty step list throws NoSuchElementException, and a
        // transfer at either end throws ClassCastException.
        val origin = segment.steps.first().let { it as ItinerarySegment.SegmentStep.Flight }.origin
        val destination = segment.steps.last().let { it as ItinerarySegment.SegmentStep.Flight }.destination
        // The time on the way adds transfer durations to flight durations. For example, flights of
        // 120 and 90 minutes around a 45-minute transfer give 255, which is then truncated to
        // whole minutes.
        return TicketSegmentTitleItem(
            departureCityName = origin.city.name.default.orEmpty(),
            arrivalCityName = destination.city.name.default.orEmpty(),
            timeInTheWay = segment.steps.map { it.duration }.fold(Duration.ZERO, Duration::plus).toMinutes().toInt(),
        )
    }
}
