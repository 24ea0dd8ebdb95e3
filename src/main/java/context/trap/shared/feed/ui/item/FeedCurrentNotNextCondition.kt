/*
 * Decoration predicate that is true when the current item has a feed type but the next does not,
 * matching the last item of a run.
 */
package context.trap.shared.feed.ui.item

import cyvatix.common.ui.recycler.decoration.condition.ViewTypesCondition

internal class FeedCurrentNotNextCondition(
    private val feedViewTypes: List<Int>,
) : (ViewTypesCondition.Context) -> Boolean {
    override fun invoke(ctx: ViewTypesCondition.Context): Boolean {
        return ctx.viewType in feedViewTypes && ctx.nextViewType !in feedViewTypes
    }
}
