/*
 * Converts protobuf messages from the hotels server into the app's serializable models, with one
 * stateless object per model. CityMapper and PoiMapper reuse CoordinatesMapper for their points.
 * BadgeMapper and AmenityMapper also take a code or id as an argument besides the message, so the
 * result depends on what the caller passes.
 */
package com.calbelor.api.model.mapper

import com.calbelor.api.model.AmenityShort
import com.calbelor.api.model.City
import com.calbelor.api.model.Coordinates
import com.calbelor.api.model.HotelPoi
import com.calbelor.api.model.KnownGuests
import com.calbelor.api.model.TrustYou
import com.calbelor.api.proto.Amenity
import com.calbelor.api.proto.Badge
import com.calbelor.api.proto.District
import com.calbelor.api.proto.Location
import com.calbelor.api.proto.Poi
import com.calbelor.api.proto.Trustyou

object CoordinatesMapper {
    /**
     * The message's lat and lon become latitude and longitude, in that order.
     */
    fun map(coordinates: com.calbelor.api.proto.Coordinates) = Coordinates(coordinates.lat, coordinates.lon)
}

object CityMapper {
    /**
     * metaSearchRequired is not set here, so mapped cities always have it false.
     */
    fun map(location: Location) = City(
        id = location.id,
        name = location.name,
        latinName = location.latinName,
        latinFullName = location.latinFullName,
        countryName = location.countryName,
        latinCountryName = location.latinCountryName,
        centerCoordinates = CoordinatesMapper.map(location.center),
        hotelsCount = location.hotelsCount,
    )
}

object PoiMapper {
    /**
     * The category string is interned, so pois of the same category share one String instance. The
     * poi's metaSearchRequired is left at false.
     */
    fun map(poi: Poi) = com.calbelor.api.model.Poi(
        id = poi.id,
        name = poi.name,
        category = poi.category.intern(),
        coordinates = CoordinatesMapper.map(poi.location),
    )
}

object TrustYouMapper {
    /**
     * Each protobuf list is mapped element by element, keeping its order.
     */
    fun map(trustYou: Trustyou) = TrustYou(
        hotelSummary = trustYou.hotelSummary.let {
            TrustYou.HotelSummary(reviewsCount = it.reviewsCount, score = it.score, text = it.text)
        },
        sentimentScoreList = trustYou.sentimentScoreList.map { score ->
            TrustYou.Score(
                categoryId = score.categoryId,
                score = score.score,
                reviewCount = score.reviewCount,
                name = score.name,
                highlights = score.highlightsList.map { TrustYou.Highlight(it.text) },
                summarySentences = score.summarySentencesList,
                shortText = score.shortText,
            )
        },
        tripTypeSplit = trustYou.tripTypeSplitList.map { TrustYou.TripType(it.name, it.percentage) },
        languageSplit = trustYou.languageSplitList.map { TrustYou.Language(it.name, it.percentage) },
    )
}

object DistrictMapper {
    /**
     * The path is passed on unchanged, still dot-separated.
     */
    fun map(district: District) = com.calbelor.api.model.District(district.id, district.name, district.path)
}

object KnownGuestsMapper {
    /**
     * Makes one KnownGuests per entry of the message's guest list, in order; an empty list gives
     * an empty result.
     */
    fun map(knownGuests: com.calbelor.api.proto.KnownGuests): List<KnownGuests> =
        knownGuests.guestsList.map { KnownGuests(it.adults, it.children) }
}

object BadgeMapper {
    /**
     * code and showOnSearchCard come from the caller; only label and color come from the message.
     */
    fun map(badge: Badge, code: String, showOnSearchCard: Boolean) =
        com.calbelor.api.model.Badge(code = code, label = badge.label, color = badge.color, showOnSearchCard = showOnSearchCard)
}

object AmenityMapper {
    /**
     * The id comes from the caller, the name, slug and group name from the message.
     */
    fun map(amenity: Amenity, id: Int) = AmenityShort(id = id, name = amenity.name, slug = amenity.slug, groupName = amenity.groupName)
}

object HotelPoiMapper {
    /**
     * Keeps only the poi's title and distance.
     */
    fun map(poi: com.calbelor.api.proto.HotelPoi) = HotelPoi(title = poi.title, distance = poi.distance)
}
