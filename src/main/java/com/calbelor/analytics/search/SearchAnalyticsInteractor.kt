/*
 * Turns the search repository's stream of search states into analytics. start() subscribes, each
 * state goes through onSearch, and onStarted or onResults fill the shared SearchAnalyticsData
 * values before sending the matching event. onStarted clears that data for a new search. onResults
 * fills the results values only while searchFinished is false. Screens call the two tracking
 * methods directly; these record the hotel's id in the data before sending their event.
 * SearchAnalyticsPreferences keeps the latest search's dates and stage across searches.
 */
package com.calbelor.analytics.search

import com.calbelor.analytics.Constants
import com.calbelor.analytics.app.AppAnalytics
import com.calbelor.analytics.app.AppAnalyticsData
import com.calbelor.analytics.app.AppAnalyticsEvent
import com.calbelor.api.error.ApiRequestError
import com.calbelor.sdk.SearchRepository
import com.calbelor.sdk.model.GodHotel
import com.calbelor.sdk.model.RoomsAvailability
import com.calbelor.sdk.model.Search
import cyvatix.library.formatter.date.DateUtils
import io.reactivex.disposables.Disposable
import java.time.LocalDateTime

/**
 * Follows the hotel search and tells analytics of it: the search's params when it starts, its
 * results once final, its failure (a failed request also to the app's analytics); and the hotels
 * that the screens show and open.
 */
class SearchAnalyticsInteractor internal constructor(
    private val searchRepository: SearchRepository,
    private val searchAnalytics: SearchAnalytics,
    private val searchAnalyticsData: SearchAnalyticsData,
    private val searchAnalyticsPreferences: SearchAnalyticsPreferences,
    private val appAnalyticsData: AppAnalyticsData,
    private val appAnalytics: AppAnalytics,
) {

    /**
     * Until the returned Disposable is disposed, every search state the repository emits is
     * handled by onSearch, on whichever thread emits it.
     */
    fun start(): Disposable = searchRepository.searchStream.subscribe(::onSearch)

    /** [position]: the hotel's place in the list shown, which the events don't carry. */
    fun trackHotelImpression(
        hotel: GodHotel,
        searchId: String,
        impressionSource: Constants.HotelImpressionSource,
        @Suppress("UNUSED_PARAMETER") position: Int? = null,
    ) {
        // Records the hotel's id in the impressions value on every call, before the event is sent.
        searchAnalyticsData.uniqueHotelsImpressions.addData(hotel.hotel.id)
        searchAnalytics.sendEvent(SearchAnalyticsEvent.HotelImpression(hotel, searchId, impressionSource))
    }

    fun trackHotelInteraction(
        hotel: GodHotel,
        searchId: String,
        impressionSource: Constants.HotelImpressionSource,
        @Suppress("UNUSED_PARAMETER") position: Int? = null,
    ) {
        // Follows the same order as for impressions: the id goes into the interactions value
        // first, then the event is sent.
        searchAnalyticsData.uniqueHotelsInteractions.addData(hotel.hotel.id)
        searchAnalytics.sendEvent(SearchAnalyticsEvent.HotelInteraction(hotel, searchId, impressionSource))
    }

    private fun onSearch(search: Search) {
        // Started goes to onStarted, and Results (partial ones too) goes to onResults. Failed is
        // sent at once as a SearchError event.
        when (search) {
            is Search.Started -> onStarted(search)
            is Search.Results -> onResults(search)
            is Search.Failed -> {
                // Every failure reaches search analytics. Only an ApiRequestError is also sent to
                // app analytics, so a failure of any other type is reported once.
                searchAnalytics.sendEvent(SearchAnalyticsEvent.SearchError(search.error))
                (search.error as? ApiRequestError)?.let { appAnalytics.sendEvent(AppAnalyticsEvent.OnApiRequestError(it)) }
            }
        }
    }

    /**
     * Runs with the search data as receiver, so the bare names below are its values.
     */
    private fun onStarted(search: Search.Started) = with(searchAnalyticsData) {
        val params = search.initialData.searchParams
        // Captures the previous search's check-in and location as a pair before reset() runs; this
        // is null when no check-in was stored. Example: a prior search for city 5 gives (its
        // check-in, 5).
        val previous = searchCheckIn.value?.let { it to searchLocationId.value }
        reset()
        (resultsGatesDurationMap as MutableMap).clear()
        val destination = params.destinationData
        searchStartDateTime.value = LocalDateTime.now()
        searchType.data = destination.type
        searchLocationId.value = destination.cityId
        // destinationName is used when present; otherwise the location name, and "" when both are
        // null.
        searchName.value = destination.destinationName ?: destination.locationName.orEmpty()
        // Negative hotel ids are stored as 0, for example -1 becomes 0.
        hotelId.value = destination.hotelId.coerceAtLeast(0)
        searchCheckIn.value = params.calendarData.checkIn
        searchCheckOut.value = params.calendarData.checkOut
        searchDepth.value = DateUtils.daysBetween(DateUtils.today(), params.calendarData.checkIn)
        searchLength.value = params.calendarData.nightsCount
        searchAdultsCount.value = params.guestsData.adults
        searchKidsCount.value = params.guestsData.kids.size
        searchChildrenCount.value = params.guestsData.childrenCount
        searchInfantCount.value = params.guestsData.infantCount
        searchLatinFullName.value = destination.latinFullName.orEmpty()
        searchLatinCityName.value = destination.latinCityName.orEmpty()
        searchLatinCountry.value = destination.latinCountry.orEmpty()
        searchCurrency.data = params.additionalData.currency
        // A repeat has the same check-in and city as the search before. With no stored check-in,
        // previous is null and never equals the pair, so the first search counts as no repeat.
        searchRepeat.value = previous == (params.calendarData.checkIn to destination.cityId)
        // The currency is set on the app analytics data as well.
        appAnalyticsData.currency.data = params.additionalData.currency
        // The event is sent only after every value above is set.
        searchAnalytics.sendEvent(SearchAnalyticsEvent.SearchStarted)
        // Saved after sending, so the persisted date is this search's start, kept for the next
        // search's analytics.
        searchAnalyticsPreferences.previousSearchDate.value = searchStartDateTime.value
        searchAnalyticsPreferences.previousSearchStage.value = "started"
    }

    private fun onResults(search: Search.Results) = with(searchAnalyticsData) {
        // One timestamp serves the whole batch: the first preload time, each new gate's time and,
        // for a final batch, the finish time all share it.
        val now = LocalDateTime.now()
        // Set only while it is still null, so later batches keep the first batch's time.
        if (searchPreloadDateTime.value == null) searchPreloadDateTime.value = now
        val gatesDuration = resultsGatesDurationMap as MutableMap
        // Each gate, keyed by its upper-cased name, keeps the time of the first batch it appeared
        // in, because putIfAbsent leaves earlier times alone. Example: gate "Abc" seen in batches
        // at t1 and t2 maps "ABC" to t1.
        search.hotels.flatMap { it.offers }.forEach { gatesDuration.putIfAbsent(it.gate.name.uppercase(), now) }
        // Partial batches stop here. So does any final batch that arrives once searchFinished is
        // true.
        if (!search.isFinal || searchFinished.value) return
        searchFinished.value = true
        searchFinishDateTime.value = now
        searchId.value = search.searchInfo.searchId
        val hotels = search.hotels
        resultsHotels.value = hotels.size
        // Each hotel falls into at most one of the three availability counts. A hotel with any
        // other availability is counted only in resultsHotels.
        resultsAvailable.value = hotels.count { it.roomsAvailability == RoomsAvailability.HAS_ROOMS }
        resultsSoldOut.value = hotels.count { it.roomsAvailability == RoomsAvailability.SOLD_OUT }
        resultsNoRooms.value = hotels.count { it.roomsAvailability == RoomsAvailability.NO_ROOMS }
        // A hotel counts once if any of its offers has a highlight.
        resultsHighlighted.value = hotels.count { hotel -> hotel.offers.any { it.highlight != null } }
        // Counts the gates seen over all batches since the search started, not only those in the
        // final batch.
        resultsGates.value = gatesDuration.size
        resultsBadges.data = hotels.flatMap { it.hotel.badges }.map { it.code }.distinct()
        // The lowest USD price among the hotels' cheapest offers, or 0.0 when no hotel has one.
        // Example: 80.0 and 65.5 give 65.5.
        resultsLowestPrice.value = hotels.mapNotNull { it.minPriceOffer?.priceInUsd }.minOrNull() ?: 0.0
        searchHotelsTop.data = hotels
        searchAnalytics.sendEvent(SearchAnalyticsEvent.ResultsReceived)
        searchAnalyticsPreferences.previousSearchFinishDate.value = now
        searchAnalyticsPreferences.previousSearchStage.value = "finished"
    }
}
