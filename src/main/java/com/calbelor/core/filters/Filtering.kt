/*
 * Narrows a list of hotel results with a set of filters. applyFilters keeps only the enabled
 * filters and folds each hotel through them in order. applyFilter routes each filter class to one
 * of four strategies: a hotel-level match, a per-offer match, a per-offer match that also sees the
 * hotel, or a property-type match that can fall back to the hotel alone. A step returns null to
 * drop the hotel, or a copy holding only the matching offers, so later filters see the reduced
 * offer list. Only a match score of exactly 1.0 counts as a pass.
 */
package com.calbelor.core.filters

import cyvatix.library.filters.base.Filter
import com.calbelor.api.model.Proposal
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
import com.calbelor.sdk.model.GodHotel

/**
 * Filter order matters: if PriceFilter keeps offer A of A and B, MealsFilters checks only A, and
 * the hotel is dropped if A fails, even when B would pass.
 */
fun List<GodHotel>.applyFilters(filters: List<Filter<*>>): List<GodHotel> {
    val enabledFilters = filters.filter { it.isEnabled }
    // With no enabled filter, the same list instance is returned as is.
    if (enabledFilters.isEmpty()) return this
    // After one step yields null, the safe call skips the remaining filters and mapNotNull removes
    // the hotel.
    return mapNotNull { hotel ->
        enabledFilters.fold<Filter<*>, GodHotel?>(hotel) { newHotel, filter ->
            newHotel?.applyFilter(filter)
        }
    }
}

fun GodHotel.applyFilter(filter: Filter<*>): GodHotel? {
    // Every filter class must appear in one branch; any other Filter subtype throws
    // IllegalStateException. The unchecked casts below assume each listed class really accepts the
    // stated input type, because generics are erased and nothing checks this at runtime.
    return when (filter) {
        is ChainFilters,
        is DistanceFilter,
        is DistrictFilters,
        is HotelAmenityFilters,
        is HotelNameFilter,
        is NotSoldOutFilter,
        is PropertyTypeLiveFilters,
        is RatingFilter,
        is ReviewsCountFilter,
        is StarRatingFilters,
        is UserLanguageFilter,
        is VibeFilters -> {
            @Suppress("UNCHECKED_CAST")
            applyHotelFilter(filter as Filter<GodHotel>)
        }

        is AgencyFilters,
        is MealsFilters,
        is NotDormitoryFilter,
        is PaymentFilters,
        is PriceFilter -> {
            @Suppress("UNCHECKED_CAST")
            applyOfferFilter(filter as Filter<Proposal>)
        }

        is RoomAmenityFilters -> {
            @Suppress("UNCHECKED_CAST")
            applyHotelRelatedOfferFilter(filter as Filter<Pair<Proposal, GodHotel>>)
        }

        is PropertyTypeFinalFilters -> {
            @Suppress("UNCHECKED_CAST")
            applyPropertyTypeFilter(filter as Filter<Pair<Proposal, GodHotel>>)
        }

        else -> throw IllegalStateException("Unsupported filter $filter")
    }
}

fun GodHotel.applyHotelFilter(filter: Filter<GodHotel>): GodHotel? {
    // A passing hotel is returned itself, not copied, with its offers untouched.
    return takeIf { filter.match(this) == 1.0 }
}

fun GodHotel.applyOfferFilter(filter: Filter<Proposal>): GodHotel? {
    val filteredOffers = offers.filter { filter.match(it) == 1.0 }
    // copy keeps every other field; if no offer passes, the whole hotel is dropped.
    return if (filteredOffers.isNotEmpty()) copy(offers = filteredOffers) else null
}

fun GodHotel.applyHotelRelatedOfferFilter(filter: Filter<Pair<Proposal, GodHotel>>): GodHotel? {
    // Same as applyOfferFilter, but each offer is paired with its owning hotel as (offer, hotel).
    val filteredOffers = offers.filter { filter.match(it to this) == 1.0 }
    return if (filteredOffers.isNotEmpty()) copy(offers = filteredOffers) else null
}

fun GodHotel.applyPropertyTypeFilter(filter: Filter<Pair<Proposal, GodHotel>>): GodHotel? {
    val filteredOffers = offers.filter { filter.match(it to this) == 1.0 }
    if (filteredOffers.isNotEmpty()) return copy(offers = filteredOffers)
    // No offer matched: keep the hotel unchanged if it matches without an offer
    @Suppress("UNCHECKED_CAST")
    val hotelAsOffer = (null to this) as Pair<Proposal, GodHotel>
    // The fallback pairs a null offer with the hotel, so a hotel with no offers or no matching
    // ones can still pass; it is then returned with all its original offers.
    return takeIf { filter.match(hotelAsOffer) == 1.0 }
}
