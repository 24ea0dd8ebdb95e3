/*
 * Decoration predicate that is true for any item whose view type is in the list, but the providers
 * type is always rejected, even when listed.
 */
package context.trap.shared.feed.ui.item

import cyvatix.common.ui.recycler.decoration.condition.ViewTypesCondition

internal class FeedProvidersExcludedCondition(
    private val feedViewTypes: List<Int>,
) : (ViewTypesCondition.Context) -> Boolean {
    override fun invoke(ctx: ViewTypesCondition.Context): Boolean {
        return ctx.viewType in feedViewTypes && ctx.viewType != VIEW_TYPE_FEED_PROVIDERS
    }
}
