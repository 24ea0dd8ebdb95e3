/*
 * Builds the similar-hotels list for the hotel screen, but only when it was opened from search
 * results; any other source gets one empty list. Suggestions are requested once, using the first
 * search parameters, then matched against each Search.Results emission to pick full hotel entries
 * by id. Unlike the sibling repositories this stream is neither cached nor resettable, so each
 * subscriber starts its own request.
 */
package com.calbelor.ui.screen.hotel.repo

import com.calbelor.api.CalbelorApi
import com.calbelor.core.hotel.HotelScreenInitialData
import com.calbelor.core.hotel.HotelSource
import com.calbelor.sdk.SearchRepository
import com.calbelor.sdk.model.GodHotel
import com.calbelor.sdk.model.Search
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

internal class HotelSuggestionsRepository(
    private val initialData: HotelScreenInitialData,
    private val searchRepository: SearchRepository,
    private val hotelOffersRepository: HotelOffersRepository,
    private val api: CalbelorApi
) {

    var hotelSuggestions: Observable<List<GodHotel>> = initHotelSuggestions()
        private set

    private fun initHotelSuggestions(): Observable<List<GodHotel>> {
        val source = initialData.source
        if (source !is HotelSource.Results) {
            return Observable.just(emptyList())
        }
        // combineLatest emits only after both sides have emitted, and re-matches the same
        // suggestions on every later results emission. E.g. suggestions [B, A, C] against results
        // holding A and B give [B, A].
        return Observables.combineLatest(
            hotelOffersRepository.searchParams.toObservable().firstOrError().flatMap { searchParams ->
                api.hotelSuggestions(
                    initialData.hotelId,
                    searchParams.calendarData.checkIn,
                    searchParams.calendarData.checkOut,
                    searchParams.guestsData.adults,
                    searchParams.additionalData.currency
                )
            }.toObservable(),
            searchRepository.searchStream.ofType(Search.Results::class.java)
        ) { similar, results ->
            // Keep suggestion order, skipping suggestions missing from the search results
            similar.mapNotNull { suggestion ->
                results.hotels.find { it.hotel.id == suggestion.id }
            }
        }
    }
}
