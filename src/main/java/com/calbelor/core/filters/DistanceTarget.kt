package com.calbelor.core.filters

import com.calbelor.api.model.Coordinates
import com.calbelor.api.model.Hotel
import com.calbelor.core.location.kotlin.simpleDistanceTo

/** What distances to hotels are measured from. */
sealed class DistanceTarget : java.io.Serializable {

    /** The hotel's distance (meters) from the target, or null where it is not known. */
    abstract fun distanceTo(hotel: Hotel): Double?

    /** One place. */
    sealed class SingleLocation : DistanceTarget() {
        abstract val location: Coordinates
        abstract val title: String?

        override fun distanceTo(hotel: Hotel): Double? = hotel.coordinates.simpleDistanceTo(location)

        data class Poi(val poi: com.calbelor.api.model.Poi) : SingleLocation() {
            override val location get() = poi.coordinates
            override val title get() = poi.name
        }

        /** The centre of a city; [cityName] when it is to be named (searches over several cities). */
        data class CityCenter(override val location: Coordinates, val cityName: String? = null) : SingleLocation() {
            override val title get() = cityName
        }

        data class MapPoint(override val location: Coordinates, override val title: String? = null) : SingleLocation()

        data class SearchPoint(override val location: Coordinates, override val title: String? = null) : SingleLocation()

        data class UserLocation(override val location: Coordinates, override val title: String? = null) : SingleLocation()
    }

    /** The nearest place of a [category] ("beach", "metro_station") that the hotel knows. */
    data class MultipleLocations(val category: String) : DistanceTarget() {
        override fun distanceTo(hotel: Hotel): Double? =
            hotel.nearestPoisByCategory[category]?.second?.toDouble()
    }
}
