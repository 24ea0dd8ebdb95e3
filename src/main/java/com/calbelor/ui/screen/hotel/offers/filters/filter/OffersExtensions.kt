/*
 * Applies the offer filter groups to a proposal list, keeping a proposal only when every enabled
 * group scores it exactly 1.0.
 */
package com.calbelor.ui.screen.hotel.offers.filters.filter

import cyvatix.library.filters.base.Filter
import com.calbelor.api.model.Proposal

fun List<Proposal>.filter(filters: OffersFilters): List<Proposal> = applyProposalFilters(
    filters.mealsFilters,
    filters.paymentFilters,
    filters.bedTypeFilters
)

fun List<Proposal>.applyProposalFilters(
    vararg filters: Filter<Proposal>
): List<Proposal> {
    val enabledFilters = filters.filter(Filter<Proposal>::isEnabled)
    // With no enabled filter, the same list comes back unfiltered.
    if (enabledFilters.isEmpty()) return this

    return filter { proposal ->
        enabledFilters.all { filter ->
            filter.match(proposal) == 1.0
        }
    }
}
