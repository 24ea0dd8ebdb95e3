/*
 * Base for the offer payment filters: each subclass supplies match, the filter is available only
 * when some proposal matches, and it counts as unchanged while enabled equals the global flag.
 */
package com.calbelor.ui.screen.hotel.offers.filters.filter

import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.base.FilterWithoutParams
import com.calbelor.api.model.Proposal

sealed class OfferPaymentFilter(
    items: List<Proposal>,
    private val isEnabledGlobally: Boolean
) : FilterWithoutParams<Proposal>(), OffersFilter {

    override val state: Filter.State =
        if (items.any { match(it) != 0.0 }) Filter.State.AVAILABLE else Filter.State.NOT_AVAILABLE

    override fun isInInitialState(): Boolean =
        this.isEnabledGlobally == this.isEnabled
}
