/*
 * Decoration predicate that is true only for a feed header whose previous item's view type is in
 * the list. For example, a header after a carousel item matches when the carousel type is listed.
 */
package context.trap.shared.feed.ui.item

import cyvatix.common.ui.recycler.decoration.condition.ViewTypesCondition

internal class FeedHeaderAfterFeedCondition(
    private val feedViewTypes: List<Int>,
) : (ViewTypesCondition.Context) -> Boolean {
    override fun invoke(ctx: ViewTypesCondition.Context): Boolean {
        return ctx.viewType == VIEW_TYPE_FEED_HEADER && ctx.previousViewType in feedViewTypes
    }
}
