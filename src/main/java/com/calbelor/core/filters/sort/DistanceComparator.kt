/*
 * Orders hotels by ascending distance to the given target, and places hotels whose distance is
 * null after all others.
 */
package com.calbelor.core.filters.sort

import com.calbelor.core.filters.DistanceTarget
import com.calbelor.sdk.model.GodHotel

class DistanceComparator(
    val target: DistanceTarget,
) : Comparator<GodHotel> {
    override fun compare(hotel1: GodHotel, hotel2: GodHotel): Int {
        return nullsLast<Double>().compare(
            target.distanceTo(hotel1.hotel),
            target.distanceTo(hotel2.hotel)
        )
    }
}
