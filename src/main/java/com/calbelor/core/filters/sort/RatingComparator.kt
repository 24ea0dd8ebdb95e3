/*
 * Orders hotels by descending rating, because the arguments to compareValues are swapped.
 */
package com.calbelor.core.filters.sort

import com.calbelor.sdk.model.GodHotel

class RatingComparator : Comparator<GodHotel> {
    override fun compare(hotel1: GodHotel, hotel2: GodHotel): Int {
        return compareValues(hotel2.hotel.rating, hotel1.hotel.rating)
    }
}
