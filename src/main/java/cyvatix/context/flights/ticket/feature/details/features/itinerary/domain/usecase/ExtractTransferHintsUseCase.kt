/*
 * Collects the hints of every transfer step across all itinerary segments into one flat list,
 * keeping segment order and then step order.
 */
package cyvatix.context.flights.ticket.feature.details.features.itinerary.domain.usecase

import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment.SegmentStep.Transfer

class ExtractTransferHintsUseCase {
    operator fun invoke(itinerary: List<ItinerarySegment>): List<Transfer.Hint> =
        itinerary.flatMap { it.steps }
            .filterIsInstance<Transfer>()
            .flatMap { it.hints }
}
