package cyvatix.context.subscriptions.shared.legacyv1.model.`object`

/**
 * Baggage of one segment: the least over its flights, then each flight's.
 */
data class ProposalSegmentBaggageInfo(
    val minSegments: BaggageInfo,
    val segments: List<BaggageInfo>,
)
