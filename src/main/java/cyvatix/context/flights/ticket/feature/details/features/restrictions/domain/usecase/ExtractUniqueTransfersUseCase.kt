package cyvatix.context.flights.ticket.feature.details.features.restrictions.domain.usecase

import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment.SegmentStep.Transfer

/** The first transfer in each city, in itinerary order. */
class ExtractUniqueTransfersUseCase {
    operator fun invoke(transfers: List<Transfer>): List<Transfer> = transfers.distinctBy { it.arrival.city.code }
}
