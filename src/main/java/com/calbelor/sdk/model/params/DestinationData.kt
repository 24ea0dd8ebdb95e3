/*
 * Models a search destination in one of four forms: city, hotel, point of interest, or free map
 * point. Each form exposes the same location, naming and id fields. City and Hotel fill those
 * fields by default from the wrapped API model. Poi derives its type from whether the point is an
 * airport, and MapPoint takes its values directly. Equality and hashing are defined once in the
 * base class over the shared fields, and Poi and MapPoint keep several names as var so they can be
 * filled in after construction.
 */
package com.calbelor.sdk.model.params

import com.calbelor.api.model.Coordinates
import com.calbelor.sdk.kotlin.isAirport
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class DestinationData {
    abstract val type: DestinationType
    abstract val location: Coordinates
    abstract val country: String?
    abstract val latinCityName: String?
    abstract val latinCountry: String?
    abstract val latinFullName: String?
    abstract val locationLatinName: String?
    abstract val destinationName: String?
    abstract val locationName: String?
    abstract val cityId: Int
    /**
     * These three ids default to -1 where they do not apply: hotelId in every form except Hotel,
     * and cityId and hotelsCount in Poi and MapPoint.
     */
    abstract val hotelId: Int
    abstract val hotelsCount: Int
    abstract val metaSearchRequired: Boolean

    // metaSearchRequired is intentionally not part of equality
    override fun equals(other: Any?): Boolean {
        // The check is `is DestinationData` rather than a class match, so a MapPoint and a City
        // holding identical field values are equal. The wrapped city, hotel or poiData objects
        // play no part in the comparison.
        return this === other || other is DestinationData
            && this.type == other.type
            && this.location == other.location
            && this.country == other.country
            && this.latinCityName == other.latinCityName
            && this.latinCountry == other.latinCountry
            && this.latinFullName == other.latinFullName
            && this.locationLatinName == other.locationLatinName
            && this.destinationName == other.destinationName
            && this.locationName == other.locationName
            && this.cityId == other.cityId
            && this.hotelId == other.hotelId
            && this.hotelsCount == other.hotelsCount
    }

    /**
     * Combines the same twelve fields as equals, in the same order, so equal objects always
     * produce equal hashes. Because Poi and MapPoint hold some of these fields in var properties,
     * changing one after the instance is stored in a hash-based collection changes its hash.
     */
    override fun hashCode(): Int {
        var hash = type.hashCode()
        hash = 31 * hash + location.hashCode()
        // A null field contributes 0, so a null country and an absent one hash alike.
        hash = 31 * hash + (country?.hashCode() ?: 0)
        hash = 31 * hash + (latinCityName?.hashCode() ?: 0)
        hash = 31 * hash + (latinCountry?.hashCode() ?: 0)
        hash = 31 * hash + (latinFullName?.hashCode() ?: 0)
        hash = 31 * hash + (locationLatinName?.hashCode() ?: 0)
        hash = 31 * hash + (destinationName?.hashCode() ?: 0)
        hash = 31 * hash + (locationName?.hashCode() ?: 0)
        // Int arithmetic wraps silently on overflow, which only alters the resulting hash value.
        hash = 31 * hash + cityId
        hash = 31 * hash + hotelId
        hash = 31 * hash + hotelsCount
        return hash
    }

    /**
     * All fields default from the wrapped city. latinCityName and locationLatinName both take
     * city.latinName, and destinationName and locationName both take city.name.
     */
    @Serializable
    @SerialName("city")
    class City(
        val city: com.calbelor.api.model.City,
        override val type: DestinationType = DestinationType.CITY,
        override val location: Coordinates = city.centerCoordinates,
        override val country: String = city.countryName,
        override val latinCityName: String = city.latinName,
        override val latinCountry: String = city.latinCountryName,
        override val latinFullName: String = city.latinFullName,
        override val locationLatinName: String = city.latinName,
        override val destinationName: String = city.name,
        override val locationName: String = city.name,
        override val cityId: Int = city.id,
        override val hotelId: Int = -1,
        override val hotelsCount: Int = city.hotelsCount,
        override val metaSearchRequired: Boolean = city.metaSearchRequired,
    ) : DestinationData()

    /**
     * location, destinationName, hotelId and metaSearchRequired come from the hotel itself, and
     * the rest come from hotel.city. As a result, destinationName holds the hotel name while
     * locationName holds the city name.
     */
    @Serializable
    @SerialName("hotel")
    class Hotel(
        val hotel: com.calbelor.api.model.Hotel,
        override val type: DestinationType = DestinationType.HOTEL,
        override val location: Coordinates = hotel.coordinates,
        override val country: String = hotel.city.countryName,
        override val latinCityName: String = hotel.city.latinName,
        override val latinCountry: String = hotel.city.latinCountryName,
        override val latinFullName: String = hotel.city.latinFullName,
        override val locationLatinName: String = hotel.city.latinName,
        override val destinationName: String = hotel.name,
        override val locationName: String = hotel.city.name,
        override val cityId: Int = hotel.city.id,
        override val hotelId: Int = hotel.id,
        override val hotelsCount: Int = hotel.city.hotelsCount,
        override val metaSearchRequired: Boolean = hotel.metaSearchRequired,
    ) : DestinationData()

    /**
     * The type is LOCATION_AIRPORT when poiData.isAirport is true and LOCATION_POI otherwise.
     * Apart from locationName, the name fields start as null.
     */
    @Serializable
    @SerialName("poi")
    class Poi(
        val poiData: com.calbelor.api.model.Poi,
        override val type: DestinationType = poiData.isAirport
            .let { isAirport ->
                if (isAirport) {
                    DestinationType.LOCATION_AIRPORT
                } else {
                    DestinationType.LOCATION_POI
                }
            },
        override var locationLatinName: String? = null,
        override val locationName: String = poiData.name,
        override val location: Coordinates = poiData.coordinates,
        override var country: String? = null,
        override var latinCityName: String? = null,
        override var latinCountry: String? = null,
        override var latinFullName: String? = null,
        override var destinationName: String? = null,
        override val cityId: Int = -1,
        override val hotelId: Int = -1,
        override val hotelsCount: Int = -1,
        override val metaSearchRequired: Boolean = poiData.metaSearchRequired,
    ) : DestinationData()

    /**
     * Only type and location are required; the names default to null, the ids to -1 and
     * metaSearchRequired to false. Unlike in Poi, locationName and metaSearchRequired here are
     * also mutable.
     */
    @Serializable
    @SerialName("map_point")
    class MapPoint(
        override val type: DestinationType,
        override val location: Coordinates,
        override var locationLatinName: String? = null,
        override var locationName: String? = null,
        override var country: String? = null,
        override var latinCityName: String? = null,
        override var latinCountry: String? = null,
        override var latinFullName: String? = null,
        override var destinationName: String? = null,
        override val cityId: Int = -1,
        override val hotelId: Int = -1,
        override val hotelsCount: Int = -1,
        override var metaSearchRequired: Boolean = false,
    ) : DestinationData()
}
