/*
 * Orders hotels by ascending discount change percentage of their minimum-price offer, treating a
 * missing offer or discount as 0.
 */
package com.calbelor.core.filters.sort

import com.calbelor.sdk.model.GodHotel

class DiscountComparator : Comparator<GodHotel> {
    override fun compare(hotel1: GodHotel, hotel2: GodHotel): Int {
        return compareValues(
            hotel1.minPriceOffer?.discount?.changePercentage ?: 0,
            hotel2.minPriceOffer?.discount?.changePercentage ?: 0
        )
    }
}
