/*
 * Declares the fixed group of hotel and offer filters as one serializable filter group. Each
 * filter is created once per instance and exposed as a property. The init block hands those same
 * instances to the base class as childFilters, so a property and the matching child are one
 * object. The class is abstract, so only subclasses are instantiated. Each filter class here is
 * handled by applyFilter in Filtering.kt, which throws for any class it does not list.
 */
package com.calbelor.core.filters

import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.serialization.base.SerializableFilterGroup
import com.calbelor.core.filters.filter.AgencyFilters
import com.calbelor.core.filters.filter.ChainFilters
import com.calbelor.core.filters.filter.DistrictFilters
import com.calbelor.core.filters.filter.HotelAmenityFilters
import com.calbelor.core.filters.filter.HotelNameFilter
import com.calbelor.core.filters.filter.MealsFilters
import com.calbelor.core.filters.filter.NotDormitoryFilter
import com.calbelor.core.filters.filter.NotSoldOutFilter
import com.calbelor.core.filters.filter.PaymentFilters
import com.calbelor.core.filters.filter.PriceFilter
import com.calbelor.core.filters.filter.PropertyTypeFinalFilters
import com.calbelor.core.filters.filter.PropertyTypeLiveFilters
import com.calbelor.core.filters.filter.RatingFilter
import com.calbelor.core.filters.filter.ReviewsCountFilter
import com.calbelor.core.filters.filter.RoomAmenityFilters
import com.calbelor.core.filters.filter.StarRatingFilters
import com.calbelor.core.filters.filter.UserLanguageFilter
import com.calbelor.core.filters.filter.VibeFilters
import com.calbelor.core.filters.filter.distance.DistanceFilter

abstract class Filters : SerializableFilterGroup<Any, Filter<Any>>() {

    /**
     * Every Filters instance gets its own new filter objects, so one group's state is never shared
     * with another.
     */
    val agencyFilters = AgencyFilters()
    val chainFilters = ChainFilters()
    val distanceFilter = DistanceFilter()
    val districtFilters = DistrictFilters()
    val hotelAmenityFilters = HotelAmenityFilters()
    val hotelNameFilter = HotelNameFilter()
    val mealsFilters = MealsFilters()
    val notDormitoryFilter = NotDormitoryFilter()
    val notSoldOutFilter = NotSoldOutFilter()
    val paymentFilters = PaymentFilters()
    val priceFilter = PriceFilter()
    val propertyTypeLiveFilters = PropertyTypeLiveFilters()
    val propertyTypeFinalFilters = PropertyTypeFinalFilters()
    val ratingFilter = RatingFilter()
    val reviewsCountFilter = ReviewsCountFilter()
    val roomAmenityFilters = RoomAmenityFilters()
    val starRatingFilters = StarRatingFilters()
    val userLanguageFilter = UserLanguageFilter()
    val vibeFilters = VibeFilters()

    init {
        // Property initializers run in declaration order before this init block, so every filter
        // listed here is already created.
        val childFilters = listOf(
            agencyFilters,
            chainFilters,
            distanceFilter,
            districtFilters,
            hotelAmenityFilters,
            hotelNameFilter,
            mealsFilters,
            notDormitoryFilter,
            notSoldOutFilter,
            paymentFilters,
            priceFilter,
            propertyTypeLiveFilters,
            propertyTypeFinalFilters,
            ratingFilter,
            reviewsCountFilter,
            roomAmenityFilters,
            starRatingFilters,
            userLanguageFilter,
            vibeFilters
        )
        // The cast is needed because the list is inferred with a common supertype of these filters
        // rather than Filter<Any>; it is unchecked because generic types are erased.
        @Suppress("UNCHECKED_CAST")
        this.childFilters = childFilters as List<Filter<Any>>
    }
}
