/*
 * Orders hotels by descending popularity, because the arguments to compareValues are swapped.
 */
package com.calbelor.core.filters.sort

import com.calbelor.sdk.model.GodHotel

class PopularityComparator : Comparator<GodHotel> {
    override fun compare(hotel1: GodHotel, hotel2: GodHotel): Int {
        return compareValues(hotel2.hotel.popularity, hotel1.hotel.popularity)
    }
}
