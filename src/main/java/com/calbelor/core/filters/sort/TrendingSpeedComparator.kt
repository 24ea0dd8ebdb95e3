/*
 * Orders hotels by descending trending speed, because the arguments to compareValues are swapped.
 */
package com.calbelor.core.filters.sort

import com.calbelor.sdk.model.GodHotel

class TrendingSpeedComparator : Comparator<GodHotel> {
    override fun compare(hotel1: GodHotel, hotel2: GodHotel): Int {
        return compareValues(hotel2.hotel.trendingSpeed, hotel1.hotel.trendingSpeed)
    }
}
