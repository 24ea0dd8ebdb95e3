/*
 * Builds the item lists for an airport and city picker. For the origin and destination start
 * screens it merges search history, nearby places, favourite-route places and an anywhere item
 * into one list. For typed queries it emits local database matches first, then those matches
 * merged with server results, then closest airports. The latest results of each source are kept in
 * mutable fields, and several merge steps read those fields rather than their arguments, so they
 * rely on the order in which the sources emit. Per-section loading states are recorded through
 * trackState and reported through sendContentLoadEvent after each combined list.
 */
package cyvatix.library.travelsdk.searchform.feature.airportselector.interactor

import cyvatix.common.places.service.autocomplete.entity.AutocompleteItem
import cyvatix.common.places.service.autocomplete.entity.PlaceAutocompleteItem
import cyvatix.explore.feature.autocomplete.data.repository.AutocompleteSearchRepository
import cyvatix.explore.feature.autocomplete.data.repository.HistorySearchRepository
import cyvatix.explore.search.domain.usecase.GetFavouriteRouteUseCase
import cyvatix.library.travelsdk.searchform.domain.usecase.WhereType.DESTINATION
import cyvatix.library.travelsdk.searchform.domain.usecase.WhereType.ORIGIN
import cyvatix.library.travelsdk.searchform.feature.airportselector.data.LocationSearchRepository
import cyvatix.library.travelsdk.searchform.feature.airportselector.repository.AutocompleteItemsRepository
import cyvatix.library.travelsdk.searchform.feature.airportselector.statistics.ContentState
import cyvatix.library.travelsdk.searchform.feature.airportselector.statistics.ContentType
import cyvatix.library.travelsdk.searchform.feature.airportselector.statistics.ContentType.CLOSEST
import cyvatix.library.travelsdk.searchform.feature.airportselector.statistics.ContentType.FAVOURITE
import cyvatix.library.travelsdk.searchform.feature.airportselector.statistics.ContentType.HISTORY
import cyvatix.library.travelsdk.searchform.feature.airportselector.statistics.SendWhereLoadEventUseCase
import cyvatix.library.travelsdk.searchform.feature.airportselector.statistics.trackState
import cyvatix.shared.device.DeviceDataProvider
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Holds per-instance caches, so one instance should serve one picker session; nothing here guards
 * the fields against concurrent subscriptions.
 */
internal class SelectAirportInteractor(
    private val autocompleteSearchRepository: AutocompleteSearchRepository,
    private val deviceDataProvider: DeviceDataProvider,
    private val historySearchRepository: HistorySearchRepository,
    private val autocompleteItemsRepository: AutocompleteItemsRepository,
    private val locationSearchRepository: LocationSearchRepository,
    private val getFavouriteOrigin: GetFavouriteOriginAutocompletePlacesUseCase,
    private val getFavouriteDestination: GetFavouriteDestinationAutocompletePlacesUseCase,
    private val getFavouriteRoute: GetFavouriteRouteUseCase,
    private val sendContentLoadEvent: SendWhereLoadEventUseCase,
    private val getCurrentOriginAutocompleteItem: GetCurrentOriginAutocompleteItemUseCase,
    private val buildOriginAutocompleteItems: BuildOriginAutocompleteItemsUseCase,
) {

    /**
     * Latest history, set by loadHistoryItems and moved to the front by
     * saveCityToHistoryWithCache; read when merging the origin list.
     */
    private var historyAirports: List<AutocompleteItem> = emptyList()
    private var nearAirports: List<AutocompleteItem> = emptyList()
    /**
     * Results of the current text search: set from the database, then grown by the server merge
     * and the closest-airport step.
     */
    private var foundAirports: List<AutocompleteItem> = emptyList()

    /**
     * Written by loadFavouriteRoute and read only when the origin list is merged.
     */
    private var favouriteOriginAirports: List<AutocompleteItem.FavouritePlaceItem> = emptyList()

    /**
     * Origin tracks three sections, all starting as Loading, and destination tracks two, with no
     * CLOSEST entry; trackState updates them and sendContentLoadEvent reports them after each
     * combined emission.
     */
    private val originContentStates: MutableMap<ContentType, ContentState> = mutableMapOf(
        CLOSEST to ContentState.Loading,
        HISTORY to ContentState.Loading,
    ).apply { put(FAVOURITE, ContentState.Loading) }

    private val destinationContentStates: MutableMap<ContentType, ContentState> = mutableMapOf(
        HISTORY to ContentState.Loading,
    ).apply { put(FAVOURITE, ContentState.Loading) }

    /**
     * Updates the in-memory history first, then persists, so a later origin merge shows the place
     * at the top without reloading history.
     */
    fun saveCityToHistoryWithCache(
        place: PlaceAutocompleteItem,
        inSearchableOnly: Boolean,
    ): Completable =
        addPlaceToList(place, historyAirports)
            .doOnSuccess { historyAirports = it }
            .doOnSuccess { historySearchRepository.addPlaceToHistory(place) }
            .ignoreElement()

    /**
     * Persists only; historyAirports keeps its old order until loadHistoryItems runs again.
     */
    fun saveCityToHistoryWithoutCache(
        place: PlaceAutocompleteItem,
        inSearchableOnly: Boolean,
    ): Completable =
        Completable.fromCallable {
            historySearchRepository.addPlaceToHistory(place)
        }

    private fun addPlaceToList(
        newAirport: PlaceAutocompleteItem,
        historyAirports: List<AutocompleteItem>,
    ): Single<List<AutocompleteItem>> =
        Single.fromCallable {
            // toMutableList works on a copy, so the list passed in is not changed; the caller
            // stores the result.
            historyAirports.toMutableList().apply {
                // An equal entry is moved rather than duplicated, for example [A, B, C] plus B
                // gives [B, A, C]; only the first equal entry is removed.
                if (contains(newAirport)) removeAt(indexOf(newAirport))

                add(0, newAirport)
            }
        }

    fun loadHistoryItems(
        placeTypes: Array<String>,
        inSearchableOnly: Boolean,
    ): Single<List<AutocompleteItem>> =
        historySearchRepository
            .observeAirportPickerHistory(placeTypes, inSearchableOnly)
            .map {
                // Cached so that mergeHistoryWithGeolocationAndFavouriteItems and
                // saveCityToHistoryWithCache work from the latest history.
                historyAirports = it
                it
            }

    fun loadPlaces(
        text: String,
        placeTypes: Array<String>,
        inSearchableOnly: Boolean,
    ): Observable<List<AutocompleteItem>> =
        Observable.defer {
            // Decided at subscription time: "Lo" queries only the database, while "Lon" also
            // queries the server and closest airports.
            if (text.length >= 3) {
                loadPlacesFromDbWithServer(text, placeTypes, inSearchableOnly)
            } else {
                loadFromDatabase(text, placeTypes, inSearchableOnly)
            }
        }

    fun getCityByIata(iata: String): Single<PlaceAutocompleteItem> =
        historySearchRepository.getPlaceByCityIata(iata)

    fun loadHistoryWithGeolocationItems(
        placeTypes: Array<String>,
        inSearchableOnly: Boolean,
    ): Observable<List<AutocompleteItem>> {
        // Starting with an empty list lets combineLatest emit before history arrives; the merge
        // reads historyAirports, which is still the previous cache until the load finishes.
        val historyItems: Observable<List<AutocompleteItem>> =
            loadHistoryItems(placeTypes, inSearchableOnly)
                .trackState(originContentStates, HISTORY)
                .toObservable()
                .startWith(emptyList<AutocompleteItem>())

        // The combiner ignores its values and the merge reads the cached fields. Nearest places
        // have no starting item, so nothing is emitted until they emit or fail. The doOnNext here
        // replaces nearAirports with the emitted list, so the merge sees the empty-location or
        // location-error item rather than the raw empty list.
        return Observable.combineLatest(
            historyItems,
            loadNearestPlaces().doOnNext { nearAirports = it },
            loadFavouriteRoute().startWith(emptyList<AutocompleteItem.FavouritePlaceItem>()),
            Function3 { _: List<AutocompleteItem>, _: List<AutocompleteItem>, _: List<AutocompleteItem.FavouritePlaceItem> -> },
        ).map { mergeHistoryWithGeolocationAndFavouriteItems() }
            .doOnNext { sendContentLoadEvent(originContentStates, ORIGIN) }
    }

    fun loadHistoryWithRoutesByInterestItems(
        placeTypes: Array<String>,
        inSearchableOnly: Boolean,
        skipAnywhereItem: Boolean,
    ): Observable<List<AutocompleteItem>> {
        val historyItems: Observable<List<AutocompleteItem>> =
            loadHistoryItems(placeTypes, inSearchableOnly)
                .trackState(destinationContentStates, HISTORY)
                .toObservable()
                .startWith(emptyList<AutocompleteItem>())
        // Here the combined values are used directly. The anywhere item has no starting value, so
        // no list appears until the current origin item resolves.
        return Observable.combineLatest(
            historyItems,
            loadFavouriteDestinationIfNeed(),
            getCurrentOriginAutocompleteItem()
                .map { AutocompleteItem.AnywhereItem(it) }
                .toObservable(),
            Function3 { historyItems: List<AutocompleteItem>,
                        favDestinations: List<AutocompleteItem.FavouritePlaceItem>,
                        anywhereItem: AutocompleteItem.AnywhereItem ->
                buildDestinationStartItems(historyItems, favDestinations, skipAnywhereItem, anywhereItem)
            },
        )
            .doOnNext { sendContentLoadEvent(destinationContentStates, DESTINATION) }
    }

    /**
     * Starts with an empty list so the destination list can appear before the favourite route
     * resolves.
     */
    private fun loadFavouriteDestinationIfNeed(): Observable<List<AutocompleteItem.FavouritePlaceItem>> {
        return getFavouriteRoute()
            .trackState(destinationContentStates, FAVOURITE)
            .flatMap { route -> getFavouriteDestination(route) }
            .toObservable()
            .startWith(emptyList<AutocompleteItem.FavouritePlaceItem>())
    }

    private fun buildDestinationStartItems(
        historyItems: List<AutocompleteItem>,
        favDestinations: List<AutocompleteItem>,
        skipAnywhereItem: Boolean,
        anywhereItem: AutocompleteItem.AnywhereItem,
    ): List<AutocompleteItem> {
        // Favourite IATA codes are used to drop history places with the same code, so a city does
        // not appear twice. For example, favourites [LED] and history [LED, MOW] give [anywhere,
        // favourite LED, MOW].
        val favouriteCodes = favDestinations
            .filterIsInstance<AutocompleteItem.FavouritePlaceItem>()
            .mapTo(mutableListOf()) { it.iata }

        val filteredHistory =
            historyItems.filterNot { it is PlaceAutocompleteItem && it.code in favouriteCodes }

        // The order is always the anywhere item (unless skipped), then favourites, then the
        // filtered history.
        return mutableListOf<AutocompleteItem>()
            .apply {
                if (!skipAnywhereItem) {
                    add(anywhereItem)
                }
            }
            .apply { addAll(favDestinations) }
            .apply { addAll(filteredHistory) }
    }

    /**
     * Reads the cached fields, so its result depends on which sources have already emitted.
     */
    private fun mergeHistoryWithGeolocationAndFavouriteItems(): List<AutocompleteItem> =
        buildOriginAutocompleteItems(
            historyAirports,
            nearAirports,
            favouriteOriginAirports,
        )

    private fun loadPlacesFromDbWithServer(
        text: String,
        placeTypes: Array<String>,
        inSearchableOnly: Boolean,
    ): Observable<List<AutocompleteItem>> {
        // concat subscribes to the sources one after another. The database step sets foundAirports
        // before the server merge reads it. Empty merged lists are dropped, and if the closest
        // step yields nothing, the single empty-results item is shown.
        return Observable.concat(
            loadFromDatabase(text, placeTypes, inSearchableOnly)
                .map { it.toMutableList().addFooterProgressBar() },
            loadFromServer(text, placeTypes, inSearchableOnly)
                .flatMap(::mergeServerPlacesWithDBPlaces)
                .filter { it.isNotEmpty() },
            loadClosestAirports(text)
                .toObservable()
                .defaultIfEmpty(arrayListOf(autocompleteItemsRepository.emptyResultsItem())),
        )
    }

    private fun loadClosestAirports(text: String): Maybe<List<AutocompleteItem>> {
        // Maybe.defer checks connectivity when the closest step is subscribed, after the server
        // step has finished.
        return Maybe.defer {
            // Offline, this emits the found places with the no-internet footer instead of closest
            // airports. Online, a failed request becomes an empty list. That list is then filtered
            // out, so the caller falls back to the empty-results item.
            if (deviceDataProvider.isInternetAvailable) {
                autocompleteSearchRepository
                    .getClosestAirportsFromServer(text)
                    .onErrorResumeNext { _ -> Single.just(emptyList()) }
                    .map(::mergeClosestAirportsWithServerPlaces)
                    .filter { it.isNotEmpty() }
            } else {
                // mergeAirports appends the footer only if no equal item is already in
                // foundAirports, as happens after an offline server step.
                Maybe.just(mergeAirports(foundAirports, arrayListOf(autocompleteItemsRepository.noInternetFooter())))
            }
        }
    }

    /**
     * Mutates and returns the receiver; it is applied to a toMutableList copy, so the list cached
     * in foundAirports never holds the progress footer.
     */
    private fun MutableList<AutocompleteItem>.addFooterProgressBar(): List<AutocompleteItem> {
        add(autocompleteItemsRepository.progressBarFooter())
        return this
    }

    private fun mergeClosestAirportsWithServerPlaces(
        closestAirports: List<AutocompleteItem.ClosestPlaceItem>,
    ): List<AutocompleteItem> {
        // Unwraps airport and city values from the found place items so closest airports can be
        // compared with them.
        val filteredAirports = foundAirports
            .asSequence()
            .filterIsInstance<AutocompleteItem.PlaceItem>()
            .map { when (it) { is AutocompleteItem.AirportItem -> it.airport;is AutocompleteItem.CityItem -> it.city } }

        // Closest airports already present among the found items are skipped, and the rest are
        // wrapped as plain airport items.
        val uniqueClosestAirports: MutableList<AutocompleteItem> =
            closestAirports
                .asSequence()
                .filterNot { it.airport in filteredAirports }
                .map { AutocompleteItem.AirportItem(it.airport) }
                .toMutableList()

        // The header and the new airports are added only when something new is left. For example,
        // found [X, Y] and closest [Y, Z] give [X, Y, header, Z]. The whole accumulated list is
        // returned, and the result also becomes foundAirports.
        if (uniqueClosestAirports.isNotEmpty()) {
            uniqueClosestAirports.addClosestAirportsHeader()
            foundAirports += uniqueClosestAirports
        }
        return foundAirports
    }

    private fun MutableList<AutocompleteItem>.addClosestAirportsHeader() {
        add(0, autocompleteItemsRepository.closestAirportsHeader())
    }

    private fun mergeServerPlacesWithDBPlaces(
        serverAirports: List<AutocompleteItem>,
    ): Observable<List<AutocompleteItem>> {
        // The merged list replaces foundAirports, so the closest-airport step builds on the
        // database and server items together.
        return Observable.fromCallable {
            mergeAirports(foundAirports, serverAirports)
        }.doOnNext { foundAirports = it }
    }

    private fun loadFromServer(
        text: String,
        placeTypes: Array<String>,
        inSearchableOnly: Boolean,
    ): Observable<List<AutocompleteItem>> {
        // Waits SERVER_DELAY_MS on the io scheduler before requesting; because of concat, the wait
        // starts only after the database step completes.
        return Single.timer(SERVER_DELAY_MS, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .flatMap { airportsFromServer(text, placeTypes, inSearchableOnly) }
            .toObservable()
    }

    private fun airportsFromServer(
        text: String,
        placeTypes: Array<String>,
        inSearchableOnly: Boolean,
    ): Single<List<AutocompleteItem>> {
        return Single.defer {
            // Decided at subscription time. Offline, the no-internet footer stands in for the
            // server list. Online, an error becomes an empty list, which merges into the unchanged
            // database list.
            if (deviceDataProvider.isInternetAvailable) {
                autocompleteSearchRepository
                    .getAirportsFromServer(text, placeTypes, inSearchableOnly)
                    .onErrorResumeNext { _ -> Single.just(emptyList()) }
            } else {
                Single.just(arrayListOf(autocompleteItemsRepository.noInternetFooter()))
            }
        }
    }

    private fun mergeAirports(
        dbAirports: List<AutocompleteItem>,
        serverAirports: List<AutocompleteItem>,
    ): List<AutocompleteItem> {
        // Database order is kept and server items that are not equal to an existing item are
        // appended, for example [A, B] plus [B, C] gives [A, B, C]; each contains check scans the
        // list.
        val finalAirports = ArrayList(dbAirports)
        for (place: AutocompleteItem in serverAirports) {
            if (!finalAirports.contains(place)) {
                finalAirports += place
            }
        }
        return finalAirports
    }

    private fun loadFromDatabase(
        text: String,
        placeTypes: Array<String>,
        inSearchableOnly: Boolean,
    ): Observable<List<AutocompleteItem>> =
        autocompleteSearchRepository
            .getAirportsFromDatabase(text, placeTypes, inSearchableOnly)
            .map {
                // Stores the raw database result as the base for later merges in the same search.
                foundAirports = it
                it
            }
            .toObservable()

    private fun loadNearestPlaces(): Observable<List<AutocompleteItem>> =
        locationSearchRepository
            .observeNearestPlaces()
            .trackState(originContentStates, CLOSEST)
            .map {
                // Stores the raw list (possibly empty) but emits the empty-location placeholder
                // instead. An error is replaced by a single location-error item, and the stream
                // then completes.
                nearAirports = it
                getEmptyItemIfAirportsEmpty(it)
            }
            .onErrorReturnItem(arrayListOf(autocompleteItemsRepository.locationErrorItem()))

    /**
     * An empty list becomes a one-item list with the empty-location placeholder; a non-empty list
     * is returned as is.
     */
    private fun getEmptyItemIfAirportsEmpty(items: List<AutocompleteItem>): List<AutocompleteItem> {
        return if (items.isEmpty()) {
            arrayListOf(autocompleteItemsRepository.emptyLocationsItem())
        } else {
            items
        }
    }

    /**
     * Has no starting item of its own; loadHistoryWithGeolocationItems adds an empty one. The
     * cached favourites reach the origin list only through
     * mergeHistoryWithGeolocationAndFavouriteItems.
     */
    private fun loadFavouriteRoute(): Observable<List<AutocompleteItem.FavouritePlaceItem>> {
        return getFavouriteRoute()
            .trackState(originContentStates, FAVOURITE)
            .flatMap { route -> getFavouriteOrigin(route) }
            .doOnSuccess { favouriteOriginAirports = it }
            .toObservable()
    }

    private companion object {
        /**
         * Delay before requesting places from the server
         */
        const val SERVER_DELAY_MS = 300L
    }
}
