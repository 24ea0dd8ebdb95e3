/*
 * Decoration predicate that is true when the current item has a feed type and the previous one
 * does not, matching the first item of each run.
 */
package context.trap.shared.feed.ui.item

import cyvatix.common.ui.recycler.decoration.condition.ViewTypesCondition

internal class FeedCurrentNotPreviousCondition(
    private val feedViewTypes: List<Int>,
) : (ViewTypesCondition.Context) -> Boolean {
    override fun invoke(ctx: ViewTypesCondition.Context): Boolean {
        return ctx.viewType in feedViewTypes && ctx.previousViewType !in feedViewTypes
    }
}
