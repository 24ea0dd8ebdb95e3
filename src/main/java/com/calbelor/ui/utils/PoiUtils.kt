package com.calbelor.ui.utils

import androidx.annotation.DrawableRes
import com.calbelor.api.model.Hotel
import com.calbelor.api.model.Poi
import com.calbelor.core.R

/** The icons of places (by category or kind) and the hotel's nearest places of given categories. */
object PoiUtils {

    private val icons = mapOf(
        "airport" to R.drawable.hl_ic_poi_airport,
        "metro_station" to R.drawable.hl_ic_poi_metro,
        "train_station" to R.drawable.hl_ic_poi_train,
        "stadium" to R.drawable.hl_ic_poi_stadium,
        "beach" to R.drawable.hl_ic_poi_beach,
        "ski_lift" to R.drawable.hl_ic_poi_ski,
        "sightseeing" to R.drawable.hl_ic_poi_sightseeing,
        "city_center" to R.drawable.hl_ic_poi_city_center,
        "search_location" to R.drawable.hl_ic_poi_search_location,
        "my_location" to R.drawable.hl_ic_poi_my_location,
    )

    /** The map marker icon of a place kind; [cityId] is the city it lies in. */
    @DrawableRes
    fun mapPoiDrawableId(id: String, cityId: Int? = null): Int = icons[id] ?: R.drawable.hl_ic_poi_default

    /** The icon of a place in the hotel's distances list. */
    @DrawableRes
    fun distancesPoiDrawableId(id: String, cityId: Int? = null): Int = icons[id] ?: R.drawable.hl_ic_poi_default

    /** The icon of a location score's kind ("sightseeing", "metro_station" …). */
    @DrawableRes
    fun hotelPoiDrawableId(scoreId: String): Int = icons[scoreId] ?: R.drawable.hl_ic_poi_default

    /** The hotel's nearest place of each of [categories] that it knows, with its distance, nearest first. */
    fun filterNearestPois(hotel: Hotel, categories: Set<String>): List<Pair<Poi, Int>> =
        hotel.nearestPoisByCategory.filterKeys { it in categories }.values.sortedBy { it.second }
}
