/*
 * Three payment filters over offers. Each scores an offer 1.0 when its option flag is set and 0.0
 * otherwise, and each starts enabled exactly when the results' filters had it on.
 */
package com.calbelor.ui.screen.hotel.offers.filters.filter

import com.calbelor.api.model.Proposal

/** Offers that are paid at the hotel. */
class OfferPaymentAtHotelFilter(items: List<Proposal>, isEnabledGlobally: Boolean) : OfferPaymentFilter(items, isEnabledGlobally) {
    init {
        isEnabled = isEnabledGlobally
    }

    /**
     * The score is binary: a pay-later offer matches fully, and any other offer not at all.
     */
    override fun match(item: Proposal): Double = if (item.options.payLater) 1.0 else 0.0
}

/** Offers that are paid now. */
class OfferPaymentNowFilter(items: List<Proposal>, isEnabledGlobally: Boolean) : OfferPaymentFilter(items, isEnabledGlobally) {
    init {
        isEnabled = isEnabledGlobally
    }

    override fun match(item: Proposal): Double = if (item.options.payNow) 1.0 else 0.0
}

/** Offers that can be cancelled free. */
class OfferRefundableFilter(items: List<Proposal>, isEnabledGlobally: Boolean) : OfferPaymentFilter(items, isEnabledGlobally) {
    init {
        isEnabled = isEnabledGlobally
    }

    override fun match(item: Proposal): Double = if (item.options.refundable) 1.0 else 0.0
}
