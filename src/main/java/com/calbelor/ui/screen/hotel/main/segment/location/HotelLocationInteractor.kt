/*
 * Builds the location section of a hotel screen and publishes it through a relay. Each hotel info
 * emitted by the info repository is paired with the search params from the offers repository, if
 * any, and turned into a HotelLocationModel. The model holds the address, map markers, POI scores,
 * a short list of nearby places with distances, and an optional hint. The address, markers and
 * distance list depend on how the screen was opened (initialData.source), on the search
 * destination and on the active distance filter. The address lookup blocks on the offers
 * repository.
 */
package com.calbelor.ui.screen.hotel.main.segment.location

import cyvatix.library.util.addNotNull
import com.calbelor.api.model.Coordinates
import com.calbelor.api.model.Hotel
import com.calbelor.api.model.HotelPoi
import com.calbelor.api.model.HotelPoiScores
import com.calbelor.api.model.City
import com.calbelor.api.model.Poi
import com.calbelor.common.search.getActiveSortOrFilterDistanceTarget
import com.calbelor.core.R
import com.calbelor.core.filters.DistanceTarget
import com.calbelor.core.filters.FiltersRepository
import com.calbelor.core.hotel.HotelScreenInitialData
import com.calbelor.core.hotel.HotelSource
import com.calbelor.core.location.LastKnownLocationProvider
import com.calbelor.core.location.NearestLocationsProvider
import com.calbelor.core.location.kotlin.simpleDistanceTo
import com.calbelor.core.location.kotlin.toCoordinates
import com.calbelor.core.profile.preferences.ProfilePreferences
import com.calbelor.sdk.model.SearchParams
import com.calbelor.sdk.model.params.DestinationData
import com.calbelor.sdk.model.params.DestinationType
import com.calbelor.strings.R as StringsR
import com.calbelor.ui.screen.hotel.collectSeasonPoiCategories
import com.calbelor.ui.screen.hotel.main.segment.location.marker.MarkerViewModel
import com.calbelor.ui.screen.hotel.main.segment.location.poi.DistancePoiItemViewModel
import com.calbelor.ui.screen.hotel.main.segment.location.poiscore.HotelPoiScoreItemViewModel
import com.calbelor.ui.screen.hotel.main.segment.location.poiscore.HotelPoiScoresViewModel
import com.calbelor.ui.screen.hotel.repo.HotelInfoRepository
import com.calbelor.ui.screen.hotel.repo.HotelOffersRepository
import com.calbelor.ui.screen.hotel.repo.entity.HotelInfo
import com.calbelor.ui.utils.PoiUtils
import com.calbelor.ui.utils.kotlin.title
import com.calbelor.utils.CompositeDisposableComponent
import com.calbelor.utils.DistanceFormatter
import com.jakewharton.rxrelay2.BehaviorRelay
import com.ixdelia.utils.resources.StringProvider
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber
import java.text.DecimalFormat

/**
 * The subscription starts during construction and is held by the composite disposable until
 * destroy. Every collaborator is read while each model is built, not cached.
 */
class HotelLocationInteractor(
    private val distanceFormatter: DistanceFormatter,
    private val filtersRepository: FiltersRepository,
    private val hotelOffersRepository: HotelOffersRepository,
    private val hotelInfoRepo: HotelInfoRepository,
    private val initialData: HotelScreenInitialData,
    private val lastKnownLocationProvider: LastKnownLocationProvider,
    private val nearestLocationsProvider: NearestLocationsProvider,
    private val profilePreferences: ProfilePreferences,
    private val stringProvider: StringProvider,
) : CompositeDisposableComponent by CompositeDisposableComponent.Impl() {

    /**
     * Holds the latest model, so a late subscriber gets the most recent one at once. It stays
     * empty until the first hotel info is mapped.
     */
    val hotelLocationModel = BehaviorRelay.create<HotelLocationModel>()

    init {
        // Runs once per instance. Calling observeHotelLocationModel again would add a second,
        // parallel subscription feeding the same relay.
        observeHotelLocationModel()
    }

    /**
     * Errors are only logged. A failure for one hotel info is skipped, so the relay keeps getting
     * updates for later hotel info.
     */
    fun observeHotelLocationModel() {
        // flatMapMaybe lets each hotel info yield one model or none. Single.defer builds the inner
        // chain only on subscription, so an exception thrown while building a model becomes an
        // error that onErrorComplete swallows. If getSearchParams completes empty, the model is
        // built with null params.
        hotelInfoRepo.hotelInfo
            .flatMapMaybe { hotelInfo ->
                Single.defer {
                    hotelOffersRepository.getSearchParams().map { params ->
                        toHotelLocationModel(hotelInfo, params)
                    }.switchIfEmpty(
                        Single.just(
                            toHotelLocationModel(
                                hotelInfo,
                                null,
                            ),
                        ),
                    )
                }
                    .toMaybe()
                    .doOnError { Timber.e(it) }
                    .onErrorComplete()
            }
            .subscribeBy(
                onNext = hotelLocationModel::accept,
                onError = Timber::e,
            )
            .keepUntilDestroy()
    }

    fun toHotelLocationModel(
        hotelInfo: HotelInfo,
        searchParams: SearchParams?,
    ): HotelLocationModel {
        // Distance POIs need both a Full hotel info and search params. A partial info, or missing
        // params, gives an empty list while the other fields are still filled.
        return HotelLocationModel(
            name = hotelInfo.hotel.name,
            address = collectAddress(hotelInfo.hotel),
            coordinates = hotelInfo.hotel.coordinates,
            mapMarkers = collectMapMarkers(hotelInfo.hotel, searchParams),
            hotelPoiScores = hotelInfo.hotel.poiScores?.toViewModel(),
            distancePois = if (hotelInfo is HotelInfo.Full && searchParams != null) {
                collectDistancePois(hotelInfo.hotel, searchParams)
            } else {
                emptyList()
            },
            hotelHint = buildHotelHint(hotelInfo.hotel),
        )
    }

    /**
     * Score items are ordered highest score first. sortedByDescending is stable, so equal scores
     * keep their original order. Signals pass through unchanged.
     */
    fun HotelPoiScores.toViewModel(): HotelPoiScoresViewModel =
        HotelPoiScoresViewModel(
            scores = scores
                .asSequence()
                .map(::HotelPoiScoreItemViewModel)
                .sortedByDescending(HotelPoiScoreItemViewModel::score)
                .toList(),
            signals = signals,
        )

    fun collectAddress(hotel: Hotel): String {
        // The city name is appended unless the address already ends with it, e.g. "Main St 1" in
        // Rome becomes "Main St 1, Rome", while "Main St 1, Rome" stays as is.
        val address = if (hotel.address.endsWith(hotel.city.name)) {
            hotel.address
        } else {
            hotel.address + ", " + hotel.city.name
        }
        // Blocks the calling thread until the offers repository emits its first hotel data. This
        // wait happens for every source, even when the result is later discarded.
        val enrichedAddress = hotelOffersRepository.getHotelDataWithAllOffers()
            .firstElement()
            .blockingGet()
            .hotel
            .address

        // Screens opened from results show the offers address exactly as given, without the city
        // suffix. Every other source uses the locally built address.
        return when (initialData.source) {
            is HotelSource.Results -> enrichedAddress
            else -> address
        }
    }

    /**
     * The hotel marker always comes first. Opened from outside results, the screen adds the city
     * center. From results, it adds the city center when the searched destination is this same
     * hotel. Otherwise it adds at most one marker for the distance filter target, or none.
     */
    fun collectMapMarkers(
        hotel: Hotel,
        searchParams: SearchParams?,
    ): List<MarkerViewModel> {
        val points = mutableListOf<MarkerViewModel>()

        points += hotel.toMapMarkerModel()

        val searchingForHotel = initialData.source is HotelSource.Results
        val destinationData = searchParams?.destinationData

        if (!searchingForHotel) {
            points += MarkerViewModel(
                coordinates = hotel.city.centerCoordinates,
                iconRes = PoiUtils.mapPoiDrawableId(DRAWABLE_ID_CITY_CENTER),
            )
        } else if (
            destinationData is DestinationData.Hotel &&
            destinationData.hotel?.id == hotel.id
        ) {
            points += MarkerViewModel(
                coordinates = hotel.city.centerCoordinates,
                iconRes = PoiUtils.mapPoiDrawableId(DRAWABLE_ID_CITY_CENTER),
            )
        } else {
            points.addNotNull(locationFromFiltersDistanceTarget(hotel))
        }

        return points
    }

    fun Hotel.toMapMarkerModel(): MarkerViewModel =
        MarkerViewModel(
            coordinates = coordinates,
            label = name,
            iconRes = R.drawable.hl_ic_map_marker_hotel,
            anchor = 0.5f to 0.9f,
        )

    /**
     * Reads the target of the current distance filter. Any null step in that chain yields no
     * marker.
     */
    fun locationFromFiltersDistanceTarget(
        hotel: Hotel,
    ): MarkerViewModel? {
        val target = filtersRepository.filters
            ?.distanceFilter
            ?.params
            ?.distanceTarget

        val location = when (target) {
            is DistanceTarget.MultipleLocations -> {
                // A multi-location target (a POI category) is narrowed to this hotel's nearest POI
                // in that category and wrapped as a single POI location. If the hotel has no POI
                // in that category, no marker is made.
                val poi = hotel.nearestPoisByCategory[target.category]?.let { (poi, _) ->
                    DistanceTarget.SingleLocation.Poi(poi)
                }
                poi
            }
            is DistanceTarget.SingleLocation -> {
                target
            }
            else -> null
        }

        return location?.let { targetLocation ->
            MarkerViewModel(
                coordinates = targetLocation.location,
                label = targetLocation.title(stringProvider),
                iconRes = PoiUtils.mapPoiDrawableId(
                    id = when (targetLocation) {
                        is DistanceTarget.SingleLocation.Poi -> targetLocation.poi.category
                        is DistanceTarget.SingleLocation.CityCenter -> DRAWABLE_ID_CITY_CENTER
                        else -> DRAWABLE_ID_SEARCH_LOCATION
                    },
                    cityId = hotel.city.id,
                ),
            )
        }
    }

    /**
     * Gathers candidate places, removes duplicate titles, pads the list to six from POI scores,
     * then sorts by distance ascending and formats each distance.
     */
    fun collectDistancePois(hotel: Hotel, searchParams: SearchParams): List<DistancePoiItemViewModel> {
        val resultPois = mutableListOf<DistancePoiItem>()
        resultPois += nearestPois(hotel)
        resultPois += cityCenterPoi(hotel)

        if (searchParams.destinationData.type == DestinationType.MAP_POINT) {
            // mapPointPoi also checks the destination class, so a MAP_POINT type with other data
            // adds nothing.
            resultPois.addNotNull(mapPointPoi(hotel, searchParams))
        }

        // The device location is offered only when the hotel's city is among the provider's
        // nearest locations. A null list counts as not nearby.
        if (nearestLocationsProvider.getNearestLocations()?.any { it.id == hotel.city.id } == true) {
            resultPois.addNotNull(userLocationPoi(hotel))
        }
        resultPois.addNotNull(selectedFilteringPointPoi(hotel))

        val targetSize = 6
        // distinctBy keeps the first item for each title, so the order of the additions above
        // decides which duplicate survives.
        val uniqueResults = resultPois.asSequence()
            .distinctBy { it.title }
            .toMutableList()
        // Example: four unique items leads to two taken from POI scores. Padding items are not
        // checked against existing titles, and a list already longer than six is not trimmed.
        if (uniqueResults.size < targetSize) {
            uniqueResults += takePoisFromPoiScores(
                hotel = hotel,
                n = targetSize - uniqueResults.size,
            )
        }

        return uniqueResults
            .asSequence()
            .sortedBy { it.distance }
            .map { poi ->
                DistancePoiItemViewModel(
                    iconRes = poi.iconRes,
                    title = poi.title,
                    distance = distanceFormatter.formatShortWithFirstKmScaledToMeters(poi.distance),
                )
            }
            .toList()
    }

    fun nearestPois(hotel: Hotel): List<DistancePoiItem> {
        // Keeps only the hotel's nearest POIs whose categories are in the supported set. Each one
        // is mapped with the city id and the distance PoiUtils returns.
        return PoiUtils.filterNearestPois(hotel, getSupportedCategories(hotel.city))
            .map { (poi, distance) -> distancePoi(poi, hotel.city.id, distance) }
    }

    fun takePoisFromPoiScores(
        hotel: Hotel,
        n: Int,
    ): Sequence<DistancePoiItem> {
        // A score named "sightseeing" is forced first by ranking it at Float.MAX_VALUE. The rest
        // follow by value, highest first. The POIs are then flattened in that order and the first
        // n are taken. Example: sightseeing (2.0, three POIs), food (5.0, two POIs) and n = 4
        // gives three sightseeing POIs, then one food POI.
        return hotel.poiScores?.scores.orEmpty()
            .sortedByDescending {
                if (it.name == "sightseeing") Float.MAX_VALUE else it.value.toFloat()
            }
            .flatMap { score ->
                score.pois.map { score.name to it }
            }
            .asSequence()
            .take(n)
            .map { (scoreId, poi) -> distancePoi(poi, scoreId) }
    }

    /**
     * Used for POI-score entries: the icon is chosen by score name and the distance comes from the
     * POI itself.
     */
    fun distancePoi(
        poi: HotelPoi,
        scoreId: String,
    ): DistancePoiItem = DistancePoiItem(
        iconRes = PoiUtils.hotelPoiDrawableId(scoreId),
        title = poi.title,
        distance = poi.distance,
    )

    /**
     * Used for city POIs: the icon is chosen by category and city, and the caller supplies the
     * distance.
     */
    fun distancePoi(
        poi: Poi,
        cityId: Int,
        distance: Int,
    ): DistancePoiItem = DistancePoiItem(
        iconRes = PoiUtils.distancesPoiDrawableId(poi.category, cityId),
        title = poi.name,
        distance = distance,
    )

    fun cityCenterPoi(hotel: Hotel): DistancePoiItem {
        val cityCenterCoords = hotel.city.centerCoordinates
        return DistancePoiItem(
            iconRes = PoiUtils.distancesPoiDrawableId(DRAWABLE_ID_CITY_CENTER),
            title = stringProvider.getString(StringsR.string.hl_poi_city_center) +
                " (${hotel.city.name})",
            distance = hotel.coordinates.simpleDistanceTo(cityCenterCoords).toInt(),
        )
    }

    fun mapPointPoi(
        hotel: Hotel,
        searchParams: SearchParams,
    ): DistancePoiItem? {
        val mapPoint = searchParams.destinationData as? DestinationData.MapPoint

        return mapPoint?.let {
            DistancePoiItem(
                iconRes = PoiUtils.distancesPoiDrawableId(DRAWABLE_ID_SEARCH_LOCATION),
                title = stringProvider.getString(StringsR.string.hl_pin_on_map),
                distance = hotel.coordinates.simpleDistanceTo(it.location).toInt(),
            )
        }
    }

    /**
     * Returns null when the provider has no last known location.
     */
    fun userLocationPoi(hotel: Hotel): DistancePoiItem? = lastKnownLocationProvider
        .lastKnownLocation()
        ?.toCoordinates()
        ?.let { locationPoi(hotel, it) }

    fun locationPoi(hotel: Hotel, location: Coordinates?): DistancePoiItem? {
        return location?.let {
            DistancePoiItem(
                iconRes = PoiUtils.distancesPoiDrawableId(DRAWABLE_ID_USER_LOCATION),
                title = stringProvider.getString(StringsR.string.hl_poi_my_location),
                distance = hotel.coordinates.simpleDistanceTo(it).toInt(),
            )
        }
    }

    fun selectedFilteringPointPoi(hotel: Hotel): DistancePoiItem? {
        val target = getActiveSortOrFilterDistanceTarget(filtersRepository)
        // Added only on screens opened from results that have an active sort or filter distance
        // target.
        return if (target == null || initialData.source !is HotelSource.Results) {
            null
        } else {
            when (target) {
                is DistanceTarget.SingleLocation.Poi -> distancePoi(
                    poi = target.poi,
                    cityId = hotel.city.id,
                    distance = target.location.simpleDistanceTo(hotel.coordinates).toInt(),
                )
                is DistanceTarget.MultipleLocations -> {
                    hotel.nearestPoisByCategory[target.category]?.let { (poi, distance) ->
                        distancePoi(poi, hotel.city.id, distance)
                    }
                }
                is DistanceTarget.SingleLocation.UserLocation -> locationPoi(hotel, target.location)
                else -> null
            }
        }
    }

    fun getSupportedCategories(city: City): Set<String> {
        // Fixed base categories plus the city's seasonal categories. The city center id is
        // included so the city center counts as a supported POI category.
        return setOf(
            "airport",
            "metro_station",
            "stadium",
            "train_station",
            DRAWABLE_ID_CITY_CENTER,
        ) + city.collectSeasonPoiCategories()
    }

    fun buildHotelHint(hotel: Hotel): HotelHintModel? {
        // Only the first matching hint is used, in this priority: city center badge, metro nearby,
        // transport badge, then a strong location sentiment rating. If none matches, there is no
        // hint.
        val hintText = if (hotel.badges.any { it.code == "cityCenter" }) {
            stringProvider.getString(StringsR.string.hl_hotel_hint_city)
        } else if (isClosedToMetro(hotel)) {
            stringProvider.getString(StringsR.string.hl_hotel_hint_metro)
        } else if (hotel.badges.any { it.code == "transport" }) {
            stringProvider.getString(StringsR.string.hl_hotel_hint_transport)
        } else {
            hotel.trustYou
                ?.sentimentScoreList
                ?.firstOrNull { it.categoryId == "14" } // "location" category
                ?.takeIf { it.score > 80 && it.reviewCount > 50 }
                ?.let {
                    stringProvider.getString(
                        StringsR.string.hl_hotel_hint_rating,
                        ratingScoreString(it.score),
                        it.reviewCount,
                    )
                }
        }
        return hintText?.let {
            HotelHintModel(text = it)
        }
    }

    fun isClosedToMetro(hotel: Hotel): Boolean {
        // Checks only the first POI in the metro_station category. The result is false when there
        // is none, or when its distance is not strictly below 500.
        val metroLocation = hotel.pois.firstOrNull { it.category == "metro_station" }?.coordinates
        return metroLocation?.let { it.simpleDistanceTo(hotel.coordinates) < 500 } ?: false
    }

    private fun ratingScoreString(rating: Int) =
        if (rating == 100) "10" else DecimalFormat("0.0").format(rating.toDouble() / 10)

    companion object {
        // These ids are passed to the PoiUtils drawable lookups as icon keys.
        private const val DRAWABLE_ID_CITY_CENTER = "city_center"
        private const val DRAWABLE_ID_SEARCH_LOCATION = "search_location"
        private const val DRAWABLE_ID_USER_LOCATION = "my_location"
    }

    /**
     * Holds a place before formatting. The title is the key for removing duplicates and the raw
     * distance is the sort key.
     */
    class DistancePoiItem(
        val iconRes: Int,
        val title: String,
        val distance: Int,
    )
}
