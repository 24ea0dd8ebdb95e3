/*
 * Builds the analytics parameter set for a feed item, choosing how by the kind of block parameters
 * the item carries.
 */
package context.trap.shared.feed.domain.usecase

import cyvatix.context.trap.shared.domain.entity.TrapFeedParameters
import context.trap.shared.feed.domain.entity.FeedItem
import context.trap.shared.feed.domain.entity.FeedV2BlockParameters
import context.trap.shared.feed.domain.entity.FeedV3BlockParameters

class CreateFeedAnalyticsParametersUseCase {
    operator fun invoke(item: FeedItem, premiumType: String?): TrapFeedParameters {
        // V2 items get a fixed set of keys built here, with contextId and blockOrder turned into
        // strings and null values kept in the map. V3 items pass their server-supplied map through
        // unchanged.
        val parameters: Map<String, String?> = when (val blockParameters = item.blockParameters) {
            is FeedV2BlockParameters -> {
                blockParameters.run {
                    mapOf(
                        "block_type" to blockType,
                        "block_context" to context,
                        "block_context_id" to contextId?.toString(),
                        "block_order" to blockOrder?.toString(),
                        "premium_type" to premiumType,
                    )
                }
            }
            is FeedV3BlockParameters -> {
                // premiumType is ignored on this branch, so it only reaches analytics for V2
                // items.
                blockParameters.parameters
            }
        }

        return TrapFeedParameters(parameters)
    }
}
