package context.trap.shared.feed.domain.entity

/** A feed block's analytics: typed fields (v2) or the map the server sent (v3). */
sealed interface FeedBlockParameters

data class FeedV2BlockParameters(
    val blockType: String?,
    val context: String?,
    val contextId: Int?,
    val blockOrder: Int?,
) : FeedBlockParameters

data class FeedV3BlockParameters(val parameters: Map<String, String?>) : FeedBlockParameters
