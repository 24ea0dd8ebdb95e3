/*
 * Holds the analytics fields of one search as named properties over a single in-memory
 * MapDelegate. Every property except resultsGatesDurationMap is a lazily built wrapper tied to one
 * string key in that delegate: a generic value with a fallback, or a typed wrapper for dates,
 * counters and project value types. reset() empties the delegate, so one instance can be reused
 * across searches.
 */
package com.calbelor.analytics.search

import cyvatix.library.cache.keyvalue.delegate.MapDelegate
import cyvatix.library.cache.keyvalue.value.LocalDate
import cyvatix.library.cache.keyvalue.value.LocalDateTime
import cyvatix.library.cache.keyvalue.value.value
import cyvatix.library.cache.keyvalue.withDefault
import com.calbelor.analytics.AnalyticsValues.BadgesValue
import com.calbelor.analytics.AnalyticsValues.ContentIdValue
import com.calbelor.analytics.AnalyticsValues.SearchResultsTopHotelsValue
import com.calbelor.analytics.AnalyticsValues.SearchTypeValue
import com.calbelor.analytics.AnalyticsValues.UppercaseStringValue
import com.calbelor.utils.preferences.UniqueCounterValue
import java.time.LocalDateTime as JavaLocalDateTime

class SearchAnalyticsData {

    /**
     * Clears every key in the shared delegate at once. The lazily built wrappers are not rebuilt
     * and stay bound to the same, now empty, delegate. resultsGatesDurationMap is not stored in
     * the delegate, so its entries survive this call.
     */
    fun reset() {
        delegate.clear()
    }

    /**
     * The single store behind every keyed property. It is created during construction, before any
     * lazy block can run, so each wrapper binds to this instance.
     */
    private val delegate = MapDelegate()

    /**
     * Each property is built on first access and bound to its own string key; two properties given
     * the same key would share one stored value. withDefault sets the fallback given here, such as
     * an empty string or 0.
     */
    val searchId by lazy { delegate.value<String>("KEY_SEARCH_ID").withDefault("") }
    /**
     * The type argument sets each counter's number type: Long for photo swipes, Int for the three
     * hotel counters.
     */
    val uniquePhotosSwiped by lazy { UniqueCounterValue<Long>(delegate, "KEY_UNIQUE_PHOTOS_SWIPED") }
    val uniqueHotelsOpens by lazy { UniqueCounterValue<Int>(delegate, "KEY_UNIQUE_HOTELS_OPENS") }
    val uniqueHotelsImpressions by lazy { UniqueCounterValue<Int>(delegate, "KEY_UNIQUE_HOTELS_IMPRESSIONS") }
    val uniqueHotelsInteractions by lazy { UniqueCounterValue<Int>(delegate, "KEY_UNIQUE_HOTELS_INTERACTIONS") }
    /**
     * These use the library's LocalDateTime wrapper. java.time.LocalDateTime is imported as
     * JavaLocalDateTime to avoid the name clash.
     */
    val searchStartDateTime by lazy { LocalDateTime(delegate, "KEY_SEARCH_START_DATE") }
    val searchPreloadDateTime by lazy { LocalDateTime(delegate, "KEY_SEARCH_PRELOAD_DATE") }
    val searchFinishDateTime by lazy { LocalDateTime(delegate, "KEY_SEARCH_FINISH_DATE") }
    val searchType by lazy { SearchTypeValue(delegate, "KEY_SEARCH_TYPE") }
    val searchLocationId by lazy { delegate.value<Int>("KEY_LOCATION_ID").withDefault(0) }
    val searchName by lazy { delegate.value<String>("KEY_SEARCH_NAME").withDefault("") }
    val hotelId by lazy { delegate.value<Int>("KEY_HOTEL_ID").withDefault(0) }
    /**
     * Preload flags, each with a fallback of false.
     */
    val filtersOpened by lazy { delegate.value<Boolean>("KEY_PRELOAD_FILTERS_OPENED").withDefault(false) }
    val filtersInteracted by lazy { delegate.value<Boolean>("KEY_PRELOAD_FILTERS_INTERACTED").withDefault(false) }
    val mapOpened by lazy { delegate.value<Boolean>("KEY_PRELOAD_MAP_OPENED").withDefault(false) }

    val searchFinished by lazy { delegate.value<Boolean>("KEY_SEARCH_FINISHED").withDefault(false) }
    val searchDepth by lazy { delegate.value<Int>("KEY_SEARCH_DEPTH").withDefault(0) }
    /**
     * Check-in and check-out use the library LocalDate wrapper, each under its own key.
     */
    val searchCheckIn by lazy { LocalDate(delegate, "KEY_SEARCH_CHECK_IN") }
    val searchCheckOut by lazy { LocalDate(delegate, "KEY_SEARCH_CHECK_OUT") }
    val searchLatinFullName by lazy { delegate.value<String>("KEY_SEARCH_LATIN_FULL_NAME").withDefault("") }
    val searchLatinCityName by lazy { delegate.value<String>("KEY_SEARCH_LATIN_CITY_NAME").withDefault("") }
    val searchLatinCountry by lazy { delegate.value<String>("KEY_SEARCH_LATIN_COUNTRY").withDefault("") }
    val searchLength by lazy { delegate.value<Int>("KEY_SEARCH_LENGTH").withDefault(0) }
    val searchAdultsCount by lazy { delegate.value<Int>("KEY_SEARCH_ADULTS").withDefault(0) }
    val searchKidsCount by lazy { delegate.value<Int>("KEY_SEARCH_KIDS").withDefault(0) }
    val searchChildrenCount by lazy { delegate.value<Int>("KEY_SEARCH_CHULDREN").withDefault(0) }
    val searchInfantCount by lazy { delegate.value<Int>("KEY_SEARCH_INFANTS").withDefault(0) }
    /**
     * Project value types from AnalyticsValues take the same delegate and key, so reset() clears
     * them too.
     */
    val searchHotelsTop by lazy { SearchResultsTopHotelsValue(delegate, "KEY_SEARCH_HOTELS_TOP") }
    val searchCurrency by lazy { UppercaseStringValue(delegate, "KEY_SEARCH_CURRENCY") }
    val searchRepeat by lazy { delegate.value<Boolean>("KEY_SEARCH_REPEAT").withDefault(false) }
    val searchDefault by lazy { delegate.value<Boolean>("KEY_SEARCH_DEFAULT").withDefault(false) }

    /**
     * Result counts fall back to 0. resultsLowestPrice is a Double with a fallback of 0.0.
     */
    val resultsHotels by lazy { delegate.value<Int>("KEY_RESULTS_HOTELS").withDefault(0) }
    val resultsAvailable by lazy { delegate.value<Int>("KEY_RESULTS_AVAILABLE").withDefault(0) }
    val resultsSoldOut by lazy { delegate.value<Int>("KEY_RESULTS_SOLD_OUT").withDefault(0) }
    val resultsNoRooms by lazy { delegate.value<Int>("KEY_RESULTS_NO_ROOMS").withDefault(0) }
    val resultsHighlighted by lazy { delegate.value<Int>("KEY_RESULTS_HIGHLIGHTED").withDefault(0) }
    val resultsGates by lazy { delegate.value<Int>("KEY_RESULTS_GATES").withDefault(0) }
    val resultsBadges by lazy { BadgesValue(delegate, "KEY_RESULTS_BADGES") }
    val resultsLowestPrice by lazy { delegate.value<Double>("KEY_RESULTS_LOWEST_PRICE").withDefault(0.0) }
    val contentId by lazy { ContentIdValue(delegate, "KEY_CONTENT_ID") }
    /**
     * A plain map from string keys to java.time values, kept outside the delegate. It is exposed
     * as the read-only Map type even though it is built with mutableMapOf.
     */
    val resultsGatesDurationMap: Map<String, JavaLocalDateTime> by lazy { mutableMapOf<String, JavaLocalDateTime>() }
}
