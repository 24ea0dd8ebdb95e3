package cyvatix.flights.search.transferhints.detector

import cyvatix.context.flights.general.shared.engine.model.tags.TransferTag

/** A layover long enough to see the city, as the server marks it. */
class SightseeingTransferHintDetector {
    fun detect(tags: List<TransferTag>): Boolean = TransferTag.Sightseeing in tags
}
