/*
 * Decoration predicate that is true only when the current item and the item before it both have a
 * view type in feedViewTypes.
 */
package context.trap.shared.feed.ui.item

import cyvatix.common.ui.recycler.decoration.condition.ViewTypesCondition

internal class FeedBothViewTypesCondition(
    private val feedViewTypes: List<Int>,
) : (ViewTypesCondition.Context) -> Boolean {
    override fun invoke(ctx: ViewTypesCondition.Context): Boolean {
        return ctx.viewType in feedViewTypes && ctx.previousViewType in feedViewTypes
    }
}
