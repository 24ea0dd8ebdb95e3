package com.calbelor.core.filters.impl

import com.calbelor.core.filters.Filters
import com.calbelor.core.filters.filter.HotelFilter
import com.calbelor.sdk.model.GodHotel

/** The filters of one search: set up from each of its results. */
class FiltersImpl : Filters() {

    override val tag: String = "HotelFilters"

    /** Items are filtered by each child (Filtering.applyFilters), not by the group. */
    override fun match(item: Any): Double = smallestMatch(item)

    fun setUp(hotels: List<GodHotel>) {
        childFilters.forEach { (it as HotelFilter).setUp(hotels) }
    }
}
