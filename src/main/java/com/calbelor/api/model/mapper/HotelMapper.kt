/*
 * Converts protobuf hotel records and their side tables into app-model Hotel objects. The batch
 * map converts every side table once, builds a slug-keyed amenity table from the hotels
 * themselves, and then maps each hotel against those converted tables. The per-hotel map turns ids
 * into converted objects. It logs and skips unknown POIs, amenities, badges and districts, but
 * throws when the city is missing. The two extension functions collect amenity entries by slug and
 * look them up again per category.
 */
package com.calbelor.api.model.mapper

import com.calbelor.api.model.Amenities
import com.calbelor.api.model.AmenityShort
import com.calbelor.api.model.PropertyType
import com.calbelor.api.model.TrustYou
import com.calbelor.api.model.format.ServerTimeFormatter
import com.calbelor.api.proto.Amenity
import com.calbelor.api.proto.Badge
import com.calbelor.api.proto.District
import com.calbelor.api.proto.Hotel
import com.calbelor.api.proto.HotelPoiScores
import com.calbelor.api.proto.KnownGuests
import com.calbelor.api.proto.Location
import com.calbelor.api.proto.Poi
import com.calbelor.api.proto.Trustyou

import timber.log.Timber

object HotelMapper {
    fun map(
        hotels: Iterable<Hotel>,
        locationsMap: Map<Int, Location>,
        poisMap: Map<Int, Poi> = emptyMap(),
        trustYouMap: Map<Int, Trustyou> = emptyMap(),
        districtsMap: Map<Int, District> = emptyMap(),
        knownGuestsMap: Map<Int, KnownGuests> = emptyMap(),
        badgesMap: Map<String, Badge> = emptyMap(),
        amenitiesMap: Map<Int, Amenity> = emptyMap(),
        poiScoresMap: Map<Int, HotelPoiScores> = emptyMap(),
        metaSearchRequiredIds: List<Int> = emptyList(),
    ): List<com.calbelor.api.model.Hotel> {
        // Each table is converted once, so hotels that share an id reuse the same converted object
        // instead of converting it again per hotel.
        val mappedLocationsMap = locationsMap.mapValues { (_, location) -> CityMapper.map(location) }
        val mappedPoisMap = poisMap.mapValues { (_, poi) -> PoiMapper.map(poi) }
        val mappedTrustYouMap = trustYouMap.mapValues { (_, trustYou) -> TrustYouMapper.map(trustYou) }
        val mappedDistrictsMap = districtsMap.mapValues { (_, district) -> DistrictMapper.map(district) }
        val mappedKnownGuestsMap = knownGuestsMap.mapValues { (_, guests) -> KnownGuestsMapper.map(guests) }
        // Badge tables are keyed by code, and that code is passed as the badge id; the per-hotel
        // step later overrides showOnSearchCard from the hotel's own badge entry.
        val mappedBadgesMap = badgesMap.mapValues { (badgeId, badge) -> BadgeMapper.map(badge, badgeId, false) }
        val mappedAmenitiesMap = amenitiesMap.mapValues { (id, amenity) -> AmenityMapper.map(amenity, id) }
        // The V2 amenity table comes from the hotels being mapped, not from a parameter, so every
        // slug that getAmenities looks up with getValue is present.
        val mappedAmenitiesV2Map = hotels.extractAmenitiesV2()
        val mappedPoiScoresMap = poiScoresMap.mapValues { (_, poiScores) -> HotelPoiScoresMapper.map(poiScores) }
        // The metaSearchRequired flag is a membership check on the id list, done separately for
        // each hotel.
        return hotels.map { hotel ->
            map(
                hotel = hotel,
                locationsMap = mappedLocationsMap,
                poisMap = mappedPoisMap,
                trustYouMap = mappedTrustYouMap,
                districtsMap = mappedDistrictsMap,
                knownGuestsMap = mappedKnownGuestsMap,
                badgesMap = mappedBadgesMap,
                amenitiesMap = mappedAmenitiesMap,
                amenitiesV2Map = mappedAmenitiesV2Map,
                poiScoresMap = mappedPoiScoresMap,
                metaSearchRequired = hotel.id in metaSearchRequiredIds,
            )
        }
    }

    fun map(
        hotel: Hotel,
        locationsMap: Map<Int, com.calbelor.api.model.City>,
        poisMap: Map<Int, com.calbelor.api.model.Poi>,
        trustYouMap: Map<Int, TrustYou?>,
        districtsMap: Map<Int, com.calbelor.api.model.District>,
        knownGuestsMap: Map<Int, List<com.calbelor.api.model.KnownGuests>?>,
        badgesMap: Map<String, com.calbelor.api.model.Badge>,
        amenitiesMap: Map<Int, AmenityShort>,
        amenitiesV2Map: Map<String, Amenities.Amenity>,
        poiScoresMap: Map<Int, com.calbelor.api.model.HotelPoiScores?>,
        metaSearchRequired: Boolean,
    ): com.calbelor.api.model.Hotel {
        val pois = mutableListOf<com.calbelor.api.model.Poi>()
        val nearestPoisByCategory = mutableMapOf<String, Pair<com.calbelor.api.model.Poi, Int>>()
        // POIs keep the iteration order of the hotel's distance map. A POI counts as nearest for
        // its category when the hotel's nearestPoiByCategory entry equals its id: category "metro"
        // pointing to id 7, with POI 7 at distance 350, yields "metro" to (POI 7, 350).
        hotel.poisDistancesMap.forEach { (poiId: Int, poiDistance: Int) ->
            val poi = poisMap[poiId]
            if (poi == null) {
                Timber.w("Unknown poi with id=$poiId")
                return@forEach
            }
            pois += poi
            if (hotel.nearestPoiByCategoryMap[poi.category] == poi.id) {
                nearestPoisByCategory[poi.category] = poi to poiDistance
            }
        }
        val amenities: MutableList<AmenityShort> = mutableListOf()
        hotel.amenitiesList.forEach { amenityId ->
            val amenity = amenitiesMap[amenityId]
            if (amenity == null) {
                Timber.w("Unknown amenity with id=$amenityId")
                return@forEach
            }
            amenities += amenity
        }
        val amenitiesV2 = Amenities(
            roomAmenities = hotel.amenitiesv2.getAmenities("room", amenitiesV2Map),
            hotelAmenities = hotel.amenitiesv2.getAmenities("hotel", amenitiesV2Map),
            languages = hotel.amenitiesv2.getAmenities("language", amenitiesV2Map),
        )
        val badges = mutableListOf<com.calbelor.api.model.Badge>()
        hotel.badges.badgesList.forEach { badge ->
            val mappedBadge = badgesMap[badge.code]
            if (mappedBadge == null) {
                Timber.w("Unknown badge with code=${badge.code}")
                return@forEach
            }
            // A copy is made because the table entry is shared by all hotels; each hotel gets its
            // own showOnSearchCard value without changing the shared badge.
            badges += mappedBadge.copy(showOnSearchCard = badge.showOnSearchCard)
        }
        // The city is the only required lookup; error throws IllegalStateException, which also
        // aborts the whole batch map call.
        val city = locationsMap[hotel.locationId]
            ?: error("Unknown city with id=${hotel.locationId}")
        val districts = mutableListOf<com.calbelor.api.model.District>()
        hotel.districtsIdsList.forEach { districtId ->
            val district = districtsMap[districtId]
            if (district == null) {
                Timber.w("Unknown district with id=$districtId")
                return@forEach
            }
            districts += district
        }
        // Proto defaults become null here. Empty check-in or check-out strings, years of 0 or
        // less, and price groups outside 1..4 all map to null. Rating is scaled by ten and
        // truncated, so 8.67 becomes 86.
        return com.calbelor.api.model.Hotel(
            id = hotel.id,
            name = hotel.name,
            latinName = hotel.latinName,
            fullName = hotel.fullName,
            latinFullName = hotel.latinFullName,
            description = hotel.description,
            address = hotel.address,
            medianMinPrice = hotel.medianMinprice,
            coordinates = CoordinatesMapper.map(hotel.location),
            checkIn = if (hotel.checkIn.isNotEmpty()) ServerTimeFormatter.fromServerFormat(hotel.checkIn) else null,
            checkOut = if (hotel.checkOut.isNotEmpty()) ServerTimeFormatter.fromServerFormat(hotel.checkOut) else null,
            popularity = hotel.popularity,
            popularity2 = hotel.popularity2,
            rating = (hotel.rating * 10).toInt(),
            stars = hotel.stars,
            yearOpened = hotel.yearOpened.takeIf { it > 0 },
            yearRenovated = hotel.yearRenovated.takeIf { it > 0 },
            roomCount = hotel.roomCount,
            ratingReviewsCount = hotel.ratingReviewsCount,
            rentalsType = when {
                // isRentals takes precedence. Otherwise a hotel without rentals is HOTEL, and one
                // that has rentals but is not itself rentals is MIXED.
                hotel.isRentals -> com.calbelor.api.model.Hotel.RentalsType.RENTALS
                !hotel.hasRentals -> com.calbelor.api.model.Hotel.RentalsType.HOTEL
                else -> com.calbelor.api.model.Hotel.RentalsType.MIXED
            },
            city = city,
            trustYou = trustYouMap[hotel.id],
            districts = districts,
            knownGuests = knownGuestsMap[hotel.id],
            amenitiesShort = amenities,
            amenitiesV2 = amenitiesV2,
            photoIds = hotel.photosIdsList,
            photoIdsByRoomType = hotel.photosByRoomTypeMap.mapValues {
                it.value.photosIdsList
            },
            propertyType = when (PropertyType.Extended.valueOf(hotel.propertyType.name)) {
                // valueOf matches the proto enum by name and throws IllegalArgumentException when
                // Extended has no entry of that name. Hotel, aparthotel and resort collapse to
                // HOTEL, hostel and motel keep their own kinds, and everything else becomes
                // PROPERTY.
                PropertyType.Extended.HOTEL, PropertyType.Extended.APARTHOTEL, PropertyType.Extended.RESORT -> {
                    PropertyType.Simple.HOTEL
                }
                PropertyType.Extended.HOSTEL -> {
                    PropertyType.Simple.HOSTEL
                }
                PropertyType.Extended.MOTEL-> {
                    PropertyType.Simple.MOTEL
                }
                else -> PropertyType.Simple.PROPERTY
            },
            extendedPropertyType = PropertyType.Extended.valueOf(hotel.propertyType.name),
            scoring = hotel.scoringMap,
            distanceToCenter = hotel.distanceToCenter,
            pois = pois,
            nearestPoisByCategory = nearestPoisByCategory,
            badges = badges,
            priceGroup = hotel.priceGroup.takeIf { it in 1..4 },
            chain = hotel.chain.intern(),
            poiScores = poiScoresMap[hotel.id],
            trendingSpeed = hotel.trendingSpeed,
            debugInfo = hotel.debugInfo,
            metaSearchRequired = metaSearchRequired,
        )
    }

    /**
     * putIfAbsent keeps the first name seen for a slug; a later hotel listing the same slug under
     * a different name does not replace it.
     */
    fun Iterable<Hotel>.extractAmenitiesV2(): Map<String, Amenities.Amenity> {
        return buildMap {
            for (hotel in this@extractAmenitiesV2) {
                hotel.amenitiesv2.categoriesMap.values.forEach {
                    it.valuesList.forEach { value ->
                        putIfAbsent(value.slug, Amenities.Amenity(value.name, value.slug))
                    }
                }
            }
        }
    }

    fun Hotel.AmenitiesV2.getAmenities(
        category: String,
        amenitiesV2Map: Map<String, Amenities.Amenity>,
    ): List<Amenities.Amenity> {
        // A missing category yields an empty list. getValue throws NoSuchElementException for a
        // slug absent from the table, which cannot happen when the table was built by
        // extractAmenitiesV2 over the same hotels.
        return categoriesMap[category]?.valuesList
            ?.map { amenitiesV2Map.getValue(it.slug) } ?: emptyList()
    }
}
