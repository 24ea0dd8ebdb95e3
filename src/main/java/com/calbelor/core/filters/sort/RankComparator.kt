/*
 * Orders hotels by ascending rank. A null rank counts as Int.MAX_VALUE, so unranked hotels come
 * last.
 */
package com.calbelor.core.filters.sort

import com.calbelor.sdk.model.GodHotel

class RankComparator : Comparator<GodHotel> {
    override fun compare(hotel1: GodHotel, hotel2: GodHotel): Int {
        return compareValues(hotel1.hotelRank ?: Int.MAX_VALUE, hotel2.hotelRank ?: Int.MAX_VALUE)
    }
}
