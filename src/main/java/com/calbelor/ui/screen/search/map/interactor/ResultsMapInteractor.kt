/*
 * Builds the map screen's view models for hotel search results from the filtered hotel list, the
 * raw search results, camera changes and the marker selection. Filtered hotels, minus a
 * searched-for hotel, become priced or unpriced map items and are pushed into the clusterer. The
 * distance target, destination pin and airports are pushed in as unclustered items. A camera
 * change reclusters only after both item streams have emitted. The cluster result is joined with
 * the current selection and merged with the POI zone model. The clusterer and the selection relay
 * are the shared state the streams write to and read from.
 */
package com.calbelor.ui.screen.search.map.interactor

import cyvatix.library.filters.base.Filter
import com.calbelor.api.model.City
import com.calbelor.api.model.Poi
import com.calbelor.core.filters.DistanceTarget
import com.calbelor.core.filters.FiltersRepository
import com.calbelor.core.profile.preferences.ProfilePreferences
import com.calbelor.core.search.priceformatter.CurrencySignFormatter
import com.calbelor.core.search.priceformatter.PriceFormatter
import com.calbelor.sdk.SearchRepository
import com.calbelor.sdk.kotlin.isAirport
import com.calbelor.sdk.model.GodHotel
import com.calbelor.sdk.model.RoomsAvailability
import com.calbelor.sdk.model.Search
import com.calbelor.sdk.model.SearchParams
import com.calbelor.sdk.model.params.DestinationData
import com.calbelor.strings.R
import com.calbelor.ui.screen.map.poizone.selector.PoiZoneSelectorInteractor
import com.calbelor.ui.screen.search.map.ResultsMapModel.ViewAction
import com.calbelor.ui.screen.search.map.ResultsMapModel.ViewModel
import com.calbelor.ui.utils.kotlin.title
import com.calbelor.utils.DisplayPriceConverter
import com.calbelor.utils.kotlin.doOnNextUnique
import com.calbelor.utils.kotlin.toLatLng
import com.jakewharton.rxrelay2.BehaviorRelay
import com.ixdelia.utils.resources.StringProvider
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

class ResultsMapInteractor(
    searchRepository: SearchRepository,
    val filtersRepository: FiltersRepository,
    val searchParams: SearchParams,
    val stringProvider: StringProvider,
    val clusterer: ResultsClusterer,
    val profilePreferences: ProfilePreferences,
    val priceFormatter: PriceFormatter,
    val currencySignFormatter: CurrencySignFormatter,
    val poiZoneSelectorInteractor: PoiZoneSelectorInteractor,
) {

    /**
     * Each hotel list that passes doOnNextUnique clears the selection, so a selected marker does
     * not carry over to a new result list.
     */
    val filteredHotelsObservable = filtersRepository.getFilteredAndSortedHotelsStream()
        .doOnNextUnique { unselectMarker() }

    /**
     * The clusterer is fed here as a side effect. clusteringObservable reads the clusterer's
     * stored hotels rather than this stream's value, so setHotels has already run when that
     * emission triggers cluster.
     */
    val resultsObservable = filteredHotelsObservable
        .map { excludeDestinationHotel(it) }
        .map { convertToMapItems(it) }
        .doOnNextUnique { clusterer.setHotels(it) }

    /**
     * take(1) holds back the unclustered items until the first filtered list has arrived; the
     * hotel list value itself is ignored. After that, only new Search.Results emissions rebuild
     * the items.
     */
    val unclusteredItemsObservable =
        Observables.combineLatest(
            filtersRepository.getFilteredAndSortedHotelsStream().take(1),
            searchRepository.searchStream.ofType(Search.Results::class.java)
        ) { _, results -> prepareUnclusteredItems(results) }
            .doOnNextUnique { clusterer.setUnclusteredItems(it) }

    /**
     * Starting with None lets combineLatest in fullViewModel emit before the user has selected
     * anything.
     */
    val selectedItemStream = BehaviorRelay.createDefault<ViewModel.SelectedItem>(ViewModel.SelectedItem.None)

    fun fullViewModel(
        cameraChanges: Observable<ViewAction.OnCameraChange>
    ): Observable<ViewModel.FullModel> {
        // The price filter is shown whenever its state is anything other than NOT_AVAILABLE.
        // Because of the safe calls, a null filters object also yields true.
        return Observables.combineLatest(
            clusteringObservable(cameraChanges),
            selectedItemStream.distinctUntilChanged()
        ) { viewState, selectedItem ->
            viewState.run {
                ViewModel.FullModel(
                    hotelsWithPriceClusters = hotelsWithPriceClusters,
                    hotelsWithoutPriceClusters = hotelsWithoutPriceClusters,
                    unclusteredItems = unclusteredItems,
                    generalView = prepareGeneralView(hotelsWithPriceItems),
                    selectedItem = selectedItem,
                    shouldShowPriceFilter = filtersRepository.filters?.priceFilter?.state != Filter.State.NOT_AVAILABLE
                )
            }
        }
    }

    fun clusteringObservable(
        cameraChanges: Observable<ViewAction.OnCameraChange>
    ): Observable<ResultsClusterer.ClusterResult> {
        // Every source must emit once before the first clustering. The results and unclustered
        // values are ignored and act only as triggers, since the clusterer already holds that
        // data.
        return Observables.combineLatest(
            cameraChanges,
            resultsObservable,
            unclusteredItemsObservable
        ) { viewCoordinates, _, _ ->
            clusterer.cluster(viewCoordinates.projection, viewCoordinates.zoomLevel)
        }
    }

    /**
     * Both streams emit independently, so the view receives full models and POI zone models
     * interleaved.
     */
    fun viewModel(cameraChanges: Observable<ViewAction.OnCameraChange>): Observable<ViewModel> =
        Observable.merge(fullViewModel(cameraChanges), poiZoneModel())

    fun poiZoneModel(): Observable<ViewModel.PoiZoneModel> =
        poiZoneSelectorInteractor.selectedPoiZone().map { selectedPoiZone -> ViewModel.PoiZoneModel(selectedPoiZone) }

    fun selectMarker(clusterItems: List<ViewModel.MapItem>) {
        selectedItemStream.accept(ViewModel.SelectedItem.Cluster(clusterItems))
    }

    fun selectMarker(item: ViewModel.MapItem) {
        selectedItemStream.accept(ViewModel.SelectedItem.Item(item))
    }

    fun unselectMarker() {
        selectedItemStream.accept(ViewModel.SelectedItem.None)
    }

    /**
     * When the search targets a hotel, for example id 42, hotel 42 is dropped from the clustered
     * items. prepareSearchParamsItems shows it separately as a DestinationHotel.
     */
    fun excludeDestinationHotel(hotels: List<GodHotel>): List<GodHotel> =
        if (searchParams.destinationData is DestinationData.Hotel) {
            hotels.filterNot { it.hotel.id == searchParams.destinationData.hotelId }
        } else {
            hotels
        }

    /**
     * One converter is built per list, using the profile's total-price-per-night setting and the
     * stay's night count. HAS_ROOMS and UNKNOWN hotels get a price marker; every other
     * availability gets a marker without a price.
     */
    fun convertToMapItems(results: List<GodHotel>): List<ViewModel.MapItem.Hotel> {
        val priceConverter = DisplayPriceConverter(
            totalPricePerNight = profilePreferences.totalPricePerNight.value,
            nightsCount = searchParams.calendarData.nightsCount
        )
        return results.map { hotelData ->
            when (hotelData.roomsAvailability) {
                RoomsAvailability.HAS_ROOMS,
                RoomsAvailability.UNKNOWN,
                -> prepareHotelWithPriceItem(hotelData, priceConverter)
                else -> prepareHotelWithoutPriceItem(hotelData)
            }
        }
    }

    /**
     * When there is no minimum-price offer, formattedDisplayPrice is null, but the currency sign
     * is still filled in.
     */
    fun prepareHotelWithPriceItem(
        hotelData: GodHotel,
        priceConverter: DisplayPriceConverter
    ): ViewModel.MapItem.Hotel.HotelWithPrice {
        return ViewModel.MapItem.Hotel.HotelWithPrice(
            itemLatLng = hotelData.hotel.coordinates.toLatLng(),
            data = hotelData,
            formattedDisplayPrice = hotelData.minPriceOffer?.let { minPriceOffer ->
                priceFormatter
                    .format(priceConverter.displayPrice(minPriceOffer.price), searchParams.additionalData.currency)
            },
            shortCurrencySign = currencySignFormatter.getSign(searchParams.additionalData.currency)
        )
    }

    fun prepareHotelWithoutPriceItem(hotelData: GodHotel): ViewModel.MapItem.Hotel.HotelWithoutPrice {
        return ViewModel.MapItem.Hotel.HotelWithoutPrice(
            itemLatLng = hotelData.hotel.coordinates.toLatLng(),
            data = hotelData
        )
    }

    /**
     * The order is the distance target first, then the destination pin or hotel, then the
     * airports. Each part can be empty.
     */
    fun prepareUnclusteredItems(results: Search.Results): List<ViewModel.MapItem> {
        return sequenceOf<ViewModel.MapItem>()
            .plus(prepareDistanceTargetItem())
            .plus(prepareSearchParamsItems(results.hotels))
            .plus(prepareAirportItems(results.poisInCities))
            .toList()
    }

    /**
     * This returns nothing when any link of the filters chain is null, or when the target is
     * neither a MapPoint nor a CityCenter. It also returns nothing when the target's location
     * equals a map-point destination, because prepareSearchParamsItems already pins that spot.
     */
    fun prepareDistanceTargetItem(): Sequence<ViewModel.MapItem.DistanceTarget> {
        return filtersRepository.filters
            ?.distanceFilter
            ?.params
            ?.distanceTarget
            ?.let { target ->
                val location = when (target) {
                    is DistanceTarget.SingleLocation.MapPoint -> target.location
                    is DistanceTarget.SingleLocation.CityCenter -> target.location
                    else -> null
                }
                if (location == null
                    || (searchParams.destinationData as? DestinationData.MapPoint)?.location == location
                ) {
                    emptySequence()
                } else {
                    sequenceOf(
                        ViewModel.MapItem.DistanceTarget(
                            itemLatLng = location.toLatLng(),
                            name = target.title(stringProvider),
                            data = target
                        )
                    )
                }
            }
            ?: emptySequence()
    }

    /**
     * A city search adds no pin. A hotel destination appears only if it is among the raw search
     * hotels, and it is placed at the destination's location rather than the hotel's own
     * coordinates.
     */
    fun prepareSearchParamsItems(hotels: List<GodHotel>): Sequence<ViewModel.MapItem> {
        return when (val destinationData = searchParams.destinationData) {
            is DestinationData.City -> emptySequence()
            is DestinationData.MapPoint -> sequenceOf(
                ViewModel.MapItem.DestinationPoint(
                    latLng = destinationData.location.toLatLng(),
                    title = stringProvider.getString(R.string.hl_pin_on_map)
                )
            )
            is DestinationData.Poi -> sequenceOf(
                ViewModel.MapItem.DestinationPoint(
                    latLng = destinationData.location.toLatLng(),
                    title = destinationData.poiData.name
                )
            )
            is DestinationData.Hotel -> hotels.find { it.hotel.id == destinationData.hotel.id }
                ?.run {
                    sequenceOf(
                        ViewModel.MapItem.DestinationHotel(
                            latLng = destinationData.location.toLatLng(),
                            data = this
                        )
                    )
                } ?: emptySequence()
        }
    }

    /**
     * POIs from all cities are flattened and only airports are kept. An airport listed under
     * several cities appears once, and distinctBy keeps its first occurrence.
     */
    fun prepareAirportItems(poisInCities: Map<City, List<Poi>>): List<ViewModel.MapItem.Poi> {
        return poisInCities.flatMap { it.value }
            .filter { it.isAirport }
            .distinctBy { it.id }
            .map { poi ->
                ViewModel.MapItem.Poi(poi.coordinates.toLatLng(), poi.name, poi.category)
            }
    }

    /**
     * The radius applies only to hotel destinations and falls back to 0.0 when no distance is set.
     * For a hotel destination, a null filters object makes checkNotNull throw
     * IllegalStateException.
     */
    fun prepareGeneralView(hotelsWithPriceItems: List<ViewModel.MapItem.Hotel>) =
        ViewModel.GeneralView(
            hotelsWithPriceItems = hotelsWithPriceItems,
            cityLatLng = searchParams.destinationData.location.toLatLng(),
            radiusInMeters = if (searchParams.destinationData is DestinationData.Hotel) {
                checkNotNull(filtersRepository.filters).distanceFilter.params?.distance ?: 0.0
            } else {
                0.0
            }
        )
}
