package cyvatix.flights.search.transferhints.detector

import cyvatix.context.flights.general.shared.engine.model.tags.TransferTag

/** A layover through the night, as the server marks it. */
class OvernightTransferHintDetector {
    fun detect(tags: List<TransferTag>): Boolean = TransferTag.Overnight in tags
}
