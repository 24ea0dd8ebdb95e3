package com.calbelor.ui.screen.hotel.repo

import com.calbelor.core.filters.FiltersRepository
import com.calbelor.core.hotel.HotelScreenInitialData
import com.calbelor.core.hotel.HotelSource
import com.calbelor.sdk.SearchRepository
import com.calbelor.sdk.model.GodHotel
import com.calbelor.sdk.model.Search
import com.calbelor.sdk.model.SearchParams
import io.reactivex.Maybe
import io.reactivex.Observable

/**
 * The hotel screen's offers in the running search: all of them, and those that the results'
 * filters let through (all of them when the screen was not opened from the results, or when the
 * filters drop the hotel).
 */
class HotelOffersRepository(
    private val initialData: HotelScreenInitialData,
    private val searchRepository: SearchRepository,
    private val filtersRepository: FiltersRepository,
) {
    /** The running search's params; empty when there is none. */
    val searchParams: Maybe<SearchParams>
        get() = Maybe.fromCallable { searchRepository.searchStream.value?.initialData?.searchParams }

    @JvmName("searchParamsMaybe")
    fun getSearchParams(): Maybe<SearchParams> = searchParams

    val hotelDataWithAllOffers: Observable<GodHotel> = searchRepository.searchStream
        .ofType(Search.Results::class.java)
        .map { results -> results.hotels.filter { it.hotel.id == initialData.hotelId } }
        .filter { it.isNotEmpty() }
        .map { it.first() }
        .distinctUntilChanged()
        .replay(1).refCount()

    @JvmName("hotelDataWithAllOffersStream")
    fun getHotelDataWithAllOffers(): Observable<GodHotel> = hotelDataWithAllOffers

    val hotelDataWithFilteredOffers: Observable<GodHotel> =
        if (initialData.source is HotelSource.Results) {
            Observable.combineLatest(
                hotelDataWithAllOffers,
                filtersRepository.getFilteredAndSortedHotelsStream().startWith(emptyList<GodHotel>()),
            ) { all, filtered -> filtered.find { it.hotel.id == initialData.hotelId } ?: all }
                .distinctUntilChanged()
        } else {
            hotelDataWithAllOffers
        }
}
