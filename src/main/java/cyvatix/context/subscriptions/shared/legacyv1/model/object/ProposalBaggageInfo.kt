package cyvatix.context.subscriptions.shared.legacyv1.model.`object`

/**
 * Baggage of a whole offer: the least over all its flights, then each segment's.
 */
data class ProposalBaggageInfo(
    val minSegments: BaggageInfo,
    val segments: List<ProposalSegmentBaggageInfo>,
) {
    /** The least baggage of the offer. */
    val baggageInfo: BaggageInfo
        get() = minSegments
}
