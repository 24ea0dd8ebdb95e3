package com.calbelor.ui.screen.hotel.offers.filters.filter

import com.calbelor.api.model.Proposal
import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.base.FilterGroup

/** A filter of one hotel's offers that knows whether it still stands as the results' filters set it. */
interface OffersFilter : Filter<Proposal> {
    fun isInInitialState(): Boolean
}

/** A group of offer filters: an offer passes when it passes every enabled one. */
open class OffersGroupFilters<F : OffersFilter> : FilterGroup<Proposal, F>(), OffersFilter {

    override fun match(item: Proposal): Double = smallestMatch(item)

    override fun isInInitialState(): Boolean = childFilters.all { it.isInInitialState() }
}

/** The meal filters: an offer passes with any of the enabled meals (or a better one). */
class OffersMealFilters : OffersGroupFilters<OfferMealsFilter>() {
    override fun match(item: Proposal): Double = anyMatch(item)
}

/** The payment filters (pay at the hotel, pay now, free cancellation): an offer passes every enabled one. */
class OffersPaymentFilters : OffersGroupFilters<OfferPaymentFilter>()
