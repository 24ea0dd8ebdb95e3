/*
 * Keeps hotels whose distance from the chosen target is at most the set distance, scoring each 1.0
 * or 0.0. With no params or no distance, every hotel scores 1.0 and the filter reports itself
 * disabled. setUp stores the search's hotels, which are used only for the distance range.
 */
package com.calbelor.core.filters.filter.distance

import com.calbelor.core.filters.DistanceTarget
import com.calbelor.core.filters.filter.HotelParamsFilter
import com.calbelor.core.filters.kotlin.distanceRangeTo
import com.calbelor.sdk.model.GodHotel
import cyvatix.library.filters.base.Filter

/** Hotels within [Params.distance] meters of [Params.distanceTarget]; no distance: any. */
class DistanceFilter : HotelParamsFilter<GodHotel, DistanceFilter.Params>("DistanceFilter") {

    data class Params(val distanceTarget: DistanceTarget, val distance: Double? = null) : java.io.Serializable

    private var hotels: List<GodHotel> = emptyList()

    override val isEnabled: Boolean get() = params?.distance != null

    override fun setUp(hotels: List<GodHotel>) {
        this.hotels = hotels
        state = if (hotels.isNotEmpty()) Filter.State.AVAILABLE else Filter.State.NOT_AVAILABLE
    }

    /** Measures from [distanceTarget]; [distance] null shows distances without filtering. */
    fun setParams(distanceTarget: DistanceTarget, distance: Double? = null) {
        params = Params(distanceTarget, distance)
    }

    /** The range of the hotels' distances from the target. */
    fun distanceRange(): ClosedFloatingPointRange<Double>? = params?.distanceTarget?.let { hotels.distanceRangeTo(it) }

    override fun match(item: GodHotel): Double {
        val (target, distance) = params ?: return 1.0
        if (distance == null) return 1.0
        // A hotel whose distance is unknown counts as farthest possible: with distance 1000, one
        // at 800 scores 1.0, while one at 1200 or of unknown distance scores 0.0.
        return if ((target.distanceTo(item.hotel) ?: Double.MAX_VALUE) <= distance) 1.0 else 0.0
    }
}
