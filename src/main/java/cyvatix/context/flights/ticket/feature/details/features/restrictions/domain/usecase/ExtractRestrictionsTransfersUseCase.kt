package cyvatix.context.flights.ticket.feature.details.features.restrictions.domain.usecase

import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment.SegmentStep.Transfer

/** The transfers that travel restrictions speak of: those abroad for the user, each city once. */
class ExtractRestrictionsTransfersUseCase(
    private val extractNotCitizenTransfers: ExtractNotCitizenTransfersUseCase,
    private val extractUniqueTransfers: ExtractUniqueTransfersUseCase,
) {
    operator fun invoke(transfers: List<Transfer>): List<Transfer> =
        extractUniqueTransfers(extractNotCitizenTransfers(transfers))
}
