/*
 * Builds the list for a screen where the user picks what distances are measured to, and applies
 * the choice to the shared filters and sort. Each search result from the repository is turned into
 * an ordered list of group titles and pickable items: a general group, then airports, train
 * stations, per-city season groups and sights. A tap comes back through handleViewAction, which
 * either asks to open a location chooser or writes the chosen target into the distance filter, and
 * into the sort when appropriate. The filters and sort objects are shared state that this class
 * changes in place.
 */
package com.calbelor.ui.screen.filters.distance.targetpicker

import com.calbelor.api.model.City
import com.calbelor.api.model.Poi
import com.calbelor.api.model.Season
import com.calbelor.core.filters.DistanceTarget
import com.calbelor.core.filters.DistanceTarget.MultipleLocations
import com.calbelor.core.filters.DistanceTarget.SingleLocation
import com.calbelor.core.filters.DistanceTarget.SingleLocation.CityCenter
import com.calbelor.core.filters.DistanceTarget.SingleLocation.SearchPoint
import com.calbelor.core.filters.Filters
import com.calbelor.core.filters.Sort
import com.calbelor.core.filters.Sort.Type
import com.calbelor.sdk.SearchRepository
import com.calbelor.sdk.kotlin.isAirport
import com.calbelor.sdk.model.Search
import com.calbelor.sdk.model.SearchParams
import com.calbelor.sdk.model.params.DestinationData
import com.calbelor.sdk.model.params.DestinationType
import com.calbelor.strings.R
import com.calbelor.ui.screen.filters.distance.targetpicker.DistanceTargetPickerItemModel.DestinationPoint
import com.calbelor.ui.screen.filters.distance.targetpicker.DistanceTargetPickerItemModel.GroupTitle
import com.calbelor.ui.screen.filters.distance.targetpicker.DistanceTargetPickerView.ViewAction
import com.calbelor.ui.screen.filters.distance.targetpicker.DistanceTargetPickerView.ViewActionResult
import com.calbelor.ui.screen.filters.distance.targetpicker.DistanceTargetPickerView.ViewActionResult.BackToPreviousScreen
import com.calbelor.ui.screen.filters.distance.targetpicker.DistanceTargetPickerView.ViewActionResult.OpenLocationChooser
import com.calbelor.ui.screen.filters.distance.targetpicker.DistanceTargetPickerView.ViewModel
import com.ixdelia.utils.resources.StringProvider
import io.reactivex.Observable
import io.reactivex.rxkotlin.ofType

class DistanceTargetPickerInteractor(
    private val openSource: DistanceTargetPickerOpenSource,
    private val searchRepository: SearchRepository,
    private val filters: Filters,
    private val sort: Sort,
    private val stringProvider: StringProvider
) {

    /**
     * Only season categories in this set get their own per-city group in createCitySeasonsSection;
     * the others appear only as one aggregate item in the general group.
     */
    private val seasonCategoriesWithSeparateSection = setOf("beach")

    /**
     * Other states on the search stream are dropped by ofType, so the list is rebuilt only when
     * results arrive.
     */
    fun viewModel(): Observable<ViewModel> =
        searchRepository.searchStream
            .ofType<Search.Results>()
            .map(::createViewModel)

    /**
     * The map-point item does not apply a target; it returns OpenLocationChooser so the user can
     * pick a spot first. Every other tap applies its target and returns to the previous screen.
     */
    fun handleViewAction(viewAction: ViewAction): ViewActionResult =
        when (viewAction) {
            is ViewAction.OnUserLocationClick ->
                applyDistanceTarget(SingleLocation.UserLocation(location = viewAction.location))

            is ViewAction.OnPoiClick ->
                applyDistanceTarget(viewAction.item.target)

            is ViewAction.OnSearchPointClick ->
                when (val item = viewAction.item) {
                    is DestinationPoint.MapPoint -> OpenLocationChooser
                    is DestinationPoint.SearchPoint -> applyDistanceTarget(viewAction.item.target)
                }
        }

    /**
     * Sections are joined in a fixed order: general, airports, train stations, season groups,
     * sights. Empty category sections add nothing, not even a title.
     */
    fun createViewModel(results: Search.Results): ViewModel {

        // Cities come from the keys of poisInCities, so a city listed only in seasonsInCities gets
        // no city-centre item.
        val citiesSequence = results.poisInCities.asSequence().map { it.key }
        // A POI listed under two cities appears once, because duplicates are removed by id.
        val resultsPois = results.poisInCities.flatMap { it.value }.distinctBy { it.id }
        // Seasons are deduplicated by category, so two cities that both have "beach" produce a
        // single beach item in the general group.
        val resultsSeasons =
            results.seasonsInCities.flatMap { (_, seasons) -> seasons }
                .asSequence().distinctBy { it.category }

        return ViewModel(
            items = (sequenceOf<DistanceTargetPickerItemModel>() +
                createGeneralSection(
                    resultsPois = resultsPois,
                    resultsCities = citiesSequence,
                    resultsSeasons = resultsSeasons,
                    searchParams = results.initialData.searchParams
                ) +
                createAirportsPoisSection(resultsPois) +
                createTrainStationsPoisSection(resultsPois) +
                createSeasonsPoisSections(
                    poisInCities = results.poisInCities,
                    seasonsInCities = results.seasonsInCities
                ) +
                createSightsPoisSection(resultsPois))
                .toList()
        )
    }

    /**
     * City names are added to the group titles only when poisInCities holds more than one city.
     */
    fun createSeasonsPoisSections(
        poisInCities: Map<City, List<Poi>>,
        seasonsInCities: Map<City, List<Season>>
    ): List<DistanceTargetPickerItemModel> {
        // A city with seasons but no entry in poisInCities gets an empty POI list, so its group is
        // just a title.
        return seasonsInCities.flatMap { (city, seasons) ->
            val cityPois = poisInCities.getOrElse(city) { emptyList() }
            createCitySeasonsSection(
                city,
                seasons,
                cityPois,
                showCityName = poisInCities.size > 1
            )
        }
    }

    fun createGeneralSection(
        resultsPois: List<Poi>,
        resultsCities: Sequence<City>,
        resultsSeasons: Sequence<Season>,
        searchParams: SearchParams
    ): Sequence<DistanceTargetPickerItemModel> {
        // In the general group, user location always comes after the destination points and before
        // the city centres, seasons and metro item.
        return sequenceOf<DistanceTargetPickerItemModel>() +
            GroupTitle(stringProvider.getString(R.string.hl_general)) +
            createDestinationPointItems(searchParams) +
            DistanceTargetPickerItemModel.UserLocation +
            createCityCentersItems(resultsCities, searchParams) +
            createSeasonsPoisItems(resultsSeasons) +
            createMetroStationsItem(resultsPois, searchParams)
    }

    /**
     * Hotel, POI and map-point destinations give a search-point item followed by a map-point item.
     * A city destination gives only the map-point item.
     */
    fun createDestinationPointItems(searchParams: SearchParams): Sequence<DestinationPoint> =
        when (val destinationData = searchParams.destinationData) {
            is DestinationData.Hotel ->
                sequenceOf(
                    createSearchPointItem(destinationData),
                    createMapPointItem(destinationData)
                )

            is DestinationData.Poi, is DestinationData.MapPoint ->
                sequenceOf(
                    createSearchPointItem(destinationData),
                    createMapPointItem(destinationData)
                )

            is DestinationData.City -> sequenceOf(createMapPointItem(destinationData))
        }

    /**
     * Both destination items use the same destination location. Only the search point carries a
     * title, taken from destinationName.
     */
    fun createMapPointItem(destinationData: DestinationData) =
        DestinationPoint.MapPoint(
            target = SingleLocation.MapPoint(location = destinationData.location)
        )

    fun createSearchPointItem(destinationData: DestinationData) =
        DestinationPoint.SearchPoint(
            target = SearchPoint(
                location = destinationData.location,
                title = destinationData.destinationName
            )
        )

    fun createCityCentersItems(
        resultsCities: Sequence<City>,
        searchParams: SearchParams
    ): Sequence<DistanceTargetPickerItemModel.Poi> {
        // For map points, location POIs and user location, city names are always shown. For other
        // destination types they are shown only when there is more than one city; for example, a
        // single city leaves cityName null.
        val showCityName = when (searchParams.destinationData.type) {
            DestinationType.MAP_POINT, DestinationType.LOCATION_POI, DestinationType.USER_LOCATION -> true
            else -> resultsCities.toList().size > 1
        }

        return resultsCities.map { city -> createCityCenterItem(city, showCityName) }
    }

    fun createCityCenterItem(city: City, showCityName: Boolean) =
        DistanceTargetPickerItemModel.Poi(
            target = CityCenter(
                location = city.centerCoordinates,
                cityName = if (showCityName) city.name else null
            )
        )

    fun createSeasonsPoisItems(resultsSeasons: Sequence<Season>): Sequence<DistanceTargetPickerItemModel> =
        resultsSeasons.map { season -> createSeasonPoisItem(season) }

    /**
     * The season category is looked up with getValue, so it must have an entry in SEASON_TO_POIS.
     * The resulting POI category becomes a multi-location target.
     */
    fun createSeasonPoisItem(season: Season): DistanceTargetPickerItemModel.Poi =
        DistanceTargetPickerItemModel.Poi(
            target = MultipleLocations(Season.Category.SEASON_TO_POIS.getValue(season.category))
        )

    fun createMetroStationsItem(
        resultsPois: List<Poi>,
        searchParams: SearchParams
    ): Sequence<DistanceTargetPickerItemModel> {
        // One aggregate item covers all metro stations, and it is added only if at least one
        // result POI has the category "metro_station". It is tied to the destination's cityId
        // rather than to each station's city.
        return if (resultsPois.any { it.category == "metro_station" }) {
            sequenceOf(createMetroStationItem(searchParams.destinationData.cityId))
        } else {
            emptySequence()
        }
    }

    fun createMetroStationItem(locationId: Int): DistanceTargetPickerItemModel.Poi =
        DistanceTargetPickerItemModel.Poi(
            target = MultipleLocations("metro_station"),
            metroCityId = locationId
        )

    /**
     * Airports are picked by isAirport instead of a category string. Like the other category
     * sections, it reads the id-deduplicated POI list.
     */
    fun createAirportsPoisSection(resultsPois: List<Poi>): Sequence<DistanceTargetPickerItemModel> {
        val categoryTitle = stringProvider.getString(R.string.hl_airports)
        val categoryPois = resultsPois.filter(Poi::isAirport)
        return createCategoryPoisSection(categoryTitle, categoryPois)
    }

    fun createTrainStationsPoisSection(resultsPois: List<Poi>): Sequence<DistanceTargetPickerItemModel> {
        val categoryTitle = stringProvider.getString(R.string.hl_train_stations)
        val categoryPois = resultsPois.filter { poi -> poi.category == "train_station" }
        return createCategoryPoisSection(categoryTitle, categoryPois)
    }

    fun createSightsPoisSection(resultsPois: List<Poi>): Sequence<DistanceTargetPickerItemModel> {
        val categoryTitle = stringProvider.getString(R.string.hl_pois)
        val categoryPois = resultsPois.filter { poi -> poi.category == "sight" }
        return createCategoryPoisSection(categoryTitle, categoryPois)
    }

    /**
     * With no matching POIs the section is dropped entirely, so no empty title is shown.
     */
    fun createCategoryPoisSection(categoryTitle: String, categoryPois: List<Poi>): Sequence<DistanceTargetPickerItemModel> =
        if (categoryPois.isNotEmpty()) {
            sequenceOf<DistanceTargetPickerItemModel>(GroupTitle(categoryTitle)) +
                categoryPois.map { poi -> createPoiItem(poi) }
        } else {
            emptySequence()
        }

    fun createCitySeasonsSection(
        city: City,
        citySeasons: List<Season>,
        cityPois: List<Poi>,
        showCityName: Boolean
    ): List<DistanceTargetPickerItemModel> =
        citySeasons
            .filter { season -> season.category in seasonCategoriesWithSeparateSection }
            .flatMap { season ->
                val categoryName = when (season.category) {
                    "ski" -> stringProvider.getString(R.string.hl_ski_lifts)
                    "beach" -> stringProvider.getString(R.string.hl_beaches)
                    else -> throw IllegalArgumentException("Unsupported season ${season.category}")
                }
                val cityName = if (showCityName) city.name else null
                // A city name gives a title of the form category name, space, city name in
                // parentheses. Without a city name it is just the category name.
                val categoryTitle = categoryName + (cityName?.let { " ($it)" } ?: "")

                // POIs are matched by mapping the season category to its POI category. A title is
                // added even when no POI matches.
                listOf<DistanceTargetPickerItemModel>(GroupTitle(categoryTitle)) +
                    cityPois.filter { poi ->
                        poi.category == Season.Category.SEASON_TO_POIS.getValue(season.category)
                    }.map { poi -> createPoiItem(poi) }
            }

    fun createPoiItem(poi: Poi) = DistanceTargetPickerItemModel.Poi(
        target = SingleLocation.Poi(poi)
    )

    fun applyDistanceTarget(distanceTarget: DistanceTarget): ViewActionResult {
        // The distance filter is always updated with the new target.
        filters.distanceFilter.setParams(distanceTarget = distanceTarget)
        // The sort is switched to distance only when the screen was opened from the sort or
        // already sorts by distance, so a different chosen sort order stays unchanged.
        if (openSource == DistanceTargetPickerOpenSource.SORT || sort.type is Type.ByDistance) {
            sort.type = Type.ByDistance(distanceTarget = distanceTarget)
        }
        return BackToPreviousScreen
    }
}
