/*
 * Runs one hotel search at a time and publishes its states on a BehaviorSubject: Started at once,
 * then a Results for each offers answer, or Failed. A new search disposes the running chain and
 * replaces the latest state, and emit drops anything from an older search. Hotels are fetched
 * first, by city id or by coordinates. Offers are then asked for those hotels' ids and polled
 * until the answer is final.
 */
package com.calbelor.sdk.impl

import com.calbelor.api.CalbelorApi
import com.calbelor.api.model.City
import com.calbelor.api.model.Hotel
import com.calbelor.api.model.Poi
import com.calbelor.api.model.SearchInfo
import com.calbelor.api.model.SearchResultResponse
import com.calbelor.api.model.Season
import com.calbelor.api.model.mapper.HotelMapper
import com.calbelor.app.preferences.AppPreferences
import com.calbelor.core.developer.preferences.DeveloperPreferences
import com.calbelor.sdk.SearchPreferences
import com.calbelor.sdk.SearchRepository
import com.calbelor.sdk.flags.RequestFlags
import com.calbelor.sdk.kotlin.bestMinOffer
import com.calbelor.sdk.kotlin.getRoomAvailability
import com.calbelor.sdk.kotlin.sortedByDefault
import com.calbelor.sdk.model.GodHotel
import com.calbelor.sdk.model.RoomsAvailability
import com.calbelor.sdk.model.Search
import com.calbelor.sdk.model.SearchParams
import com.calbelor.sdk.model.params.DestinationData
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * The hotel search: the destination's hotels from the server, then their offers, asked again
 * every [pollSeconds] until the server calls them final. Each answer becomes a Search.Results.
 */
internal class SearchRepositoryImpl(
    private val api: CalbelorApi,
    private val searchPreferences: SearchPreferences,
    private val appPreferences: AppPreferences,
    private val developerPreferences: DeveloperPreferences,
    private val scheduler: Scheduler,
    private val pollSeconds: Long = 1,
) : SearchRepository {

    private val searchStream = BehaviorSubject.create<Search>()
    /**
     * The chain of the current search; it is disposed when the next search starts.
     */
    private var running: Disposable? = null

    override fun getSearchStream(): BehaviorSubject<Search> = searchStream

    /**
     * Null while the latest state is Started or Failed, not only before any search.
     */
    override fun searchInfo(): SearchInfo? = (searchStream.value as? Search.Results)?.searchInfo

    override fun search(params: SearchParams) {
        // Disposing stops the old chain's requests and polls.
        running?.dispose()
        // The flags compare with the last search, so they are taken before it is replaced.
        val flags = RequestFlags.citySearchFromSearchForm(appPreferences, developerPreferences, searchPreferences, params)
        searchPreferences.lastSearchSearchParams.value = params
        // Its identity marks every state of this search.
        val initialData = Search.InitialData(params, System.currentTimeMillis())
        // Locked together with emit, so a late result of the previous search cannot be published
        // after this Started.
        synchronized(searchStream) { searchStream.onNext(Search.Started(initialData)) }
        val destination = params.destinationData
        // City and hotel destinations are searched by city id and all others by coordinates; the
        // unused arguments are passed as null.
        val isCity = destination is DestinationData.City || destination is DestinationData.Hotel
        running = api.hotels(
            locationId = destination.cityId.takeIf { isCity },
            latitude = destination.location.latitude.takeIf { !isCity },
            longitude = destination.location.longitude.takeIf { !isCity },
        )
            .map { response ->
                HotelMapper.map(
                    hotels = response.hotelsList,
                    locationsMap = response.locationsMap,
                    poisMap = response.poisMap,
                    trustYouMap = response.trustyouMap,
                    districtsMap = response.districtsMap,
                    knownGuestsMap = response.knownGuestsMap,
                    badgesMap = response.badgesMap,
                    amenitiesMap = response.amenitiesMap,
                    poiScoresMap = response.poiScoresMap,
                    metaSearchRequiredIds = response.metaSearchRequiredIdsList,
                )
            }
            .flatMapObservable { hotels -> offers(hotels, params, flags).map { results(initialData, hotels, it) } }
            .subscribeOn(scheduler)
            .subscribe({ emit(initialData, it) }) { error ->
                Timber.w(error, "Hotel search failed")
                // Failures are published as state rather than passed on, and only while this
                // search is still the latest.
                emit(initialData, Search.Failed(initialData, error))
            }
    }

    /** Passes [search] on only while the stream's latest search is still the one of [initialData]. */
    private fun emit(initialData: Search.InitialData, search: Search) = synchronized(searchStream) {
        // Identity, not equality: two InitialData with the same params started in the same
        // millisecond are equal but belong to different searches.
        if (searchStream.value?.initialData === initialData) searchStream.onNext(search)
    }

    /** The offers' answers until the final one. */
    private fun offers(hotels: List<Hotel>, params: SearchParams, flags: RequestFlags): Observable<SearchResultResponse> {
        fun ask(searchId: String?) = api.search(
            hotelIds = hotels.map { it.id },
            checkIn = params.calendarData.checkIn,
            checkOut = params.calendarData.checkOut,
            adults = params.guestsData.adults,
            kids = params.guestsData.kids,
            currency = params.additionalData.currency,
            marker = flags.marker,
            flags = flags.toMap(),
            searchId = searchId,
        )
        // The first ask passes no search id; its answer's id is reused by every poll.
        return ask(null).toObservable().concatMap { first ->
            if (first.isFinal) {
                Observable.just(first)
            } else {
                // With pollSeconds 1, asks go out about 1 s, 2 s, … after the first answer.
                // concatMapSingle keeps one request at a time, takeUntil passes the final answer
                // and then completes, and startWith puts the first answer ahead of the polls.
                Observable.interval(pollSeconds, TimeUnit.SECONDS, scheduler)
                    .concatMapSingle { ask(first.searchId) }
                    .takeUntil { it.isFinal }
                    .startWith(first)
            }
        }
    }

    private fun results(initialData: Search.InitialData, hotels: List<Hotel>, response: SearchResultResponse): Search.Results {
        // Rank 1 goes to the first key in the offers map's iteration order; a hotel with no key
        // gets null.
        val ranks = response.offers.keys.withIndex().associate { (index, id) -> id to index + 1 }
        val godHotels = hotels.map { hotel ->
            val offers = response.offers[hotel.id].orEmpty().sortedByDefault(hotel)
            GodHotel(
                hotel = hotel,
                offers = offers,
                minPriceOffer = offers.bestMinOffer(hotel),
                hotelRank = ranks[hotel.id],
                roomsAvailability = if (!response.isFinal && offers.isEmpty()) {
                    // Not final and no offers yet means its offers may still come.
                    RoomsAvailability.LOADING
                } else {
                    // trustResults is true only for the final answer.
                    hotel.getRoomAvailability(offers, initialData.searchParams, trustResults = response.isFinal)
                },
            )
        }
        // Each city's pois come from its hotels, with duplicates by id kept once.
        val poisInCities: Map<City, List<Poi>> = hotels.groupBy { it.city }
            .mapValues { (_, cityHotels) -> cityHotels.flatMap { it.pois }.distinctBy { it.id } }
        // A city's seasons are those whose category matches any of its pois' categories.
        return Search.Results(
            initialData = initialData,
            hotels = godHotels,
            isFinal = response.isFinal,
            searchInfo = SearchInfo(
                searchId = response.searchId,
                searchTimestamp = response.searchTimestamp,
                resultsTtl = response.resultsTtl,
                resultsTtlByGate = emptyMap(),
                searchMode = SearchInfo.SearchMode(response.engine),
            ),
            poisInCities = poisInCities,
            seasonsInCities = poisInCities.mapValues { (_, pois) ->
                Season.Category.SEASON_TO_POIS.filterValues { category -> pois.any { it.category == category } }
                    .keys.map(::Season)
            },
        )
    }
}
