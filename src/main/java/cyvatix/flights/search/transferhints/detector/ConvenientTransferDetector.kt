package cyvatix.flights.search.transferhints.detector

import cyvatix.context.flights.general.shared.engine.model.tags.TransferTag

/**
 * Tells comfortable stops from uncomfortable ones by their tags: a stop is uncomfortable when it
 * is too short or too long, overnight, changes airport or needs a visa.
 */
class ConvenientTransferDetector {

    /** Each list is the tags of one transfer; true when there is one and none is uncomfortable. */
    fun hasComfortableStop(transfersTags: List<List<TransferTag>>): Boolean =
        transfersTags.isNotEmpty() && transfersTags.none(::isUncomfortable)

    fun hasUncomfortableStop(transfersTags: List<List<TransferTag>>): Boolean =
        transfersTags.any(::isUncomfortable)

    private fun isUncomfortable(tags: List<TransferTag>): Boolean = tags.any { it in UNCOMFORTABLE }

    private companion object {
        val UNCOMFORTABLE = setOf(
            TransferTag.Short, TransferTag.Long, TransferTag.Overnight, TransferTag.AirportChange, TransferTag.VisaRequired,
        )
    }
}
