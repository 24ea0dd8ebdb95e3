/*
 * Decides whether a ticket is shared as an image: never when the source is Browser, and only for
 * at most two segments, each with at most four flight steps. Non-flight steps are not counted.
 */
package cyvatix.context.flights.ticket.feature.sharing.domain.usecase

import cyvatix.context.flights.ticket.feature.sharing.domain.model.TicketSharingSource
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment

class ShouldShareTicketByImageUseCase {
    operator fun invoke(
        itinerary: List<ItinerarySegment>,
        source: TicketSharingSource,
    ): Boolean {
        if (source == TicketSharingSource.Browser) return false

        if (itinerary.size > 2) return false

        itinerary.forEach { segment ->
            val flights = segment.steps.filterIsInstance<ItinerarySegment.SegmentStep.Flight>()
            if (flights.size > 4) return false
        }

        return true
    }
}
