/*
 * Keeps proposals whose meal rank is at or above this filter's meal rank; it starts enabled
 * exactly as the global meal filter was and counts as unchanged while that flag still holds.
 */
package com.calbelor.ui.screen.hotel.offers.filters.filter

import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.base.FilterWithoutParams
import com.calbelor.api.model.Proposal
import com.calbelor.api.model.Proposal.MealType

class OfferMealsFilter(
    val meal: MealType,
    items: List<Proposal>,
    private val isEnabledGlobally: Boolean
) : FilterWithoutParams<Proposal>(), OffersFilter {

    init {
        isEnabled = isEnabledGlobally
    }

    override val state: Filter.State =
        if (items.any { it.options.mealType == meal }) Filter.State.AVAILABLE else Filter.State.NOT_AVAILABLE

    override fun match(item: Proposal): Double {
        val expectedRank = meal.rank
        val rank = item.options.mealType.rank
        // At-least comparison: a filter of rank 2 passes a proposal of rank 3 and rejects one of
        // rank 1.
        return if (rank >= expectedRank) 1.0 else 0.0
    }

    override fun isInInitialState(): Boolean =
        this.isEnabledGlobally == this.isEnabled
}
