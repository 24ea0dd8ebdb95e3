/*
 * Turns a ticket's itinerary into nested lists of flight times: one inner list per segment, and in
 * it one pair per flight step, departure then arrival, both from getTimeUTC.
 */
package cyvatix.context.flights.ticket.feature.details.statistics.internal

import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.library.formatter.date.getTimeUTC
import javax.inject.Inject

class GenerateFlightsTimeBySegmentsUseCase @Inject constructor() {

    operator fun invoke(ticket: Ticket): List<List<List<Long>>> {
        // Steps other than flights are dropped, so a segment with no flights still gives an empty
        // list and keeps its index.
        return ticket.itinerary.map { segment ->
            segment.steps.filterIsInstance<ItinerarySegment.SegmentStep.Flight>().map {
                listOf(
                    it.departureDateTime.getTimeUTC(),
                    it.arrivalDateTime.getTimeUTC()
                )
            }
        }
    }
}
