/*
 * Turns search analytics events into statistics tracker calls. sendEvent sends each
 * SearchAnalyticsEvent subtype to a private sender. That sender builds a String-keyed parameter
 * map, wraps each key as StatisticsParam.CustomParam and calls StatisticsTracker.trackEvent. All
 * values are read at send time from the shared state in SearchAnalyticsData, AppAnalyticsData and
 * SearchAnalyticsPreferences, so those holders must be filled before the matching event is sent.
 * The request and results events also ask the tracker to increment a counter property, while the
 * error, impression and interaction events do not.
 */
package com.calbelor.analytics.search

import cyvatix.shared.statistics.api.StatisticsEvent
import cyvatix.shared.statistics.api.StatisticsParam
import cyvatix.shared.statistics.api.StatisticsProperty
import cyvatix.shared.statistics.api.StatisticsTracker
import com.calbelor.analytics.AnalyticsEvent
import com.calbelor.analytics.app.AppAnalyticsData
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

class SearchAnalytics(
    private val statisticsTracker: StatisticsTracker,
    private val appAnalyticsData: AppAnalyticsData,
    private val searchAnalyticsData: SearchAnalyticsData,
    private val searchAnalyticsPreferences: SearchAnalyticsPreferences
) {

    /**
     * The when is a statement, so an AnalyticsEvent that is not one of these five
     * SearchAnalyticsEvent types matches no branch and is silently ignored.
     */
    fun <S : AnalyticsEvent> sendEvent(event: S) {
        when (event) {
            is SearchAnalyticsEvent.SearchStarted -> {
                sendSearchStartedEvent()
            }
            is SearchAnalyticsEvent.SearchError -> {
                sendSearchErrorEvent(event)
            }
            is SearchAnalyticsEvent.ResultsReceived -> {
                sendSearchResultsReceivedEvent()
            }
            is SearchAnalyticsEvent.HotelImpression -> {
                sendHotelImpressionEvent(event)
            }
            is SearchAnalyticsEvent.HotelInteraction -> {
                sendHotelInteractionEvent(event)
            }
        }
    }

    /**
     * Sends HotelsResults and increments the HotelsResults property in the same trackEvent call,
     * so the event and the counter stay paired.
     */
    private fun sendSearchResultsReceivedEvent() {
        val eventParams = prepareResultsReceivedParams()
        statisticsTracker.trackEvent(
            event = StatisticsEvent.HotelsResults,
            params = eventParams.mapKeys { StatisticsParam.CustomParam(it.key) },
            propertyOperation = StatisticsProperty.Operation.Increment(StatisticsProperty.HotelsResults),
        )
    }

    /**
     * Sends HotelsRequest together with an increment of the HotelsRequests property.
     */
    private fun sendSearchStartedEvent() {
        val eventParams = prepareSearchStartedParams()
        statisticsTracker.trackEvent(
            event = StatisticsEvent.HotelsRequest,
            params = eventParams.mapKeys { StatisticsParam.CustomParam(it.key) },
            propertyOperation = StatisticsProperty.Operation.Increment(StatisticsProperty.HotelsRequests),
        )
    }

    /**
     * Reports only the throwable's class simple name and its message; the message can be null and
     * is passed on unfiltered, and no counter property is changed.
     */
    private fun sendSearchErrorEvent(event: SearchAnalyticsEvent.SearchError) {
        val eventParams = mapOf(
            "Exception name" to event.error::class.java.simpleName,
            "Exception message" to event.error.message
        )
        statisticsTracker.trackEvent(
            event = StatisticsEvent.ErrorSearchHotels,
            params = eventParams.mapKeys { StatisticsParam.CustomParam(it.key) },
        )
    }

    private fun sendHotelImpressionEvent(event: SearchAnalyticsEvent.HotelImpression) {
        val eventParams = prepareHotelImpressionParams(event)
        statisticsTracker.trackEvent(
            event = StatisticsEvent.HotelImpression,
            params = eventParams.mapKeys { StatisticsParam.CustomParam(it.key) },
        )
    }

    private fun sendHotelInteractionEvent(event: SearchAnalyticsEvent.HotelInteraction) {
        val eventParams = prepareHotelInteractionParams(event)
        statisticsTracker.trackEvent(
            event = StatisticsEvent.HotelInteraction,
            params = eventParams.mapKeys { StatisticsParam.CustomParam(it.key) },
        )
    }

    /**
     * Public so other callers can reuse the same base set of search fields. Search Date falls back
     * to the current time when no start was recorded. The filter drops only empty String values;
     * nulls, numbers and booleans pass through.
     */
    fun prepareSearchCommonParams() = mapOf(
        "Search Date" to (searchAnalyticsData.searchStartDateTime.value ?: LocalDateTime.now()).format(
            STATISTICS_DATE_FORMAT
        ),
        "Search Type" to searchAnalyticsData.searchType.value,
        "Search Name" to searchAnalyticsData.searchName.value,
        "Search Depth" to searchAnalyticsData.searchDepth.value,
        "Search Length" to searchAnalyticsData.searchLength.value,
        "Search Adults" to searchAnalyticsData.searchAdultsCount.value,
        "Search Kids" to searchAnalyticsData.searchKidsCount.value,
        "Search Default" to searchAnalyticsData.searchDefault.value,
        "Search Location ID" to searchAnalyticsData.searchLocationId.value,
        "Search Hotel ID" to searchAnalyticsData.hotelId.value,
        "Orientation" to appAnalyticsData.screenOrientation.value,
        "SplitView" to appAnalyticsData.splitView.value,
    ).filter { value ->
        val stringValue = value.value
        if (stringValue is String) {
            stringValue.isNotEmpty()
        } else true
    }

    /**
     * Durations are whole seconds between stored timestamps. For example, start 10:00:00, preload
     * 10:00:04 and finish 10:00:19 give Results Duration 19, Results Loading Duration 15 and
     * Preload Duration 4. Preload Hotel Open is a boolean derived from a count above zero.
     */
    private fun prepareResultsReceivedParams(): Map<String, Any> = mapOf(
        "Search ID" to searchAnalyticsData.searchId.value,
        "Results Items" to searchAnalyticsData.resultsHotels.value,
        "Results Available" to searchAnalyticsData.resultsAvailable.value,
        "Results Soldout" to searchAnalyticsData.resultsSoldOut.value,
        "Results Norooms" to searchAnalyticsData.resultsNoRooms.value,
        "Results Highlighted" to searchAnalyticsData.resultsHighlighted.value,
        "Results Gates" to searchAnalyticsData.resultsGates.value,
        "Results Badges" to searchAnalyticsData.resultsBadges.value,
        "Results Lowest Price" to searchAnalyticsData.resultsLowestPrice.value,
        "Results Duration" to ChronoUnit.SECONDS.between(
            searchAnalyticsData.searchStartDateTime.value, searchAnalyticsData.searchFinishDateTime.value
        ),
        "Results Loading Duration" to ChronoUnit.SECONDS.between(
            searchAnalyticsData.searchPreloadDateTime.value, searchAnalyticsData.searchFinishDateTime.value
        ),
        "Preload Duration" to ChronoUnit.SECONDS.between(
            searchAnalyticsData.searchStartDateTime.value, searchAnalyticsData.searchPreloadDateTime.value
        ),
        "Search Auto" to appAnalyticsData.searchAuto.value,
        "Preload Filters Open" to searchAnalyticsData.filtersOpened.value,
        "Preload Filters Interaction" to searchAnalyticsData.filtersInteracted.value,
        "Preload Map Open" to searchAnalyticsData.mapOpened.value,
        "Preload Hotel Open" to (searchAnalyticsData.uniqueHotelsOpens.value > 0),
        "Preload Hotels Impressions" to searchAnalyticsData.uniqueHotelsImpressions.value,
        "Preload Finish State" to appAnalyticsData.currentSearchStateScreen.value,
        "Request Source" to appAnalyticsData.searchStartSource.value,
    )
        .plus(preparePreloadGatesDuration(searchAnalyticsData.resultsGatesDurationMap))
        .plus(prepareSearchCommonParams())
        .filter { value ->
            val stringValue = value.value
            // The filters run on the merged map, so per-gate durations and common params are
            // checked too; on a duplicate key, the map added later by plus wins.
            if (stringValue is String) {
                stringValue.isNotEmpty()
            } else true
        }
        // Negative integers mark unset counters
        .filter { value ->
            val intValue = value.value
            // Only Int values are checked here; Long values such as the durations pass whatever
            // their sign.
            if (intValue is Int) {
                intValue >= 0
            } else true
        }

    /**
     * Each gate's key is built from its name, lowercased with the first letter capitalised, for
     * example "ALPHA" becomes "Results Alpha Duration". Its value is the seconds from search start
     * to that gate's finish. Names differing only in case map to the same key, and mapKeys keeps
     * the last one.
     */
    private fun preparePreloadGatesDuration(gatesDurationMap: Map<String, LocalDateTime>): Map<String, Long> {
        val searchStartTime = searchAnalyticsData.searchStartDateTime.value
        return gatesDurationMap
            .mapKeys { (gateName, _) ->
                val gatePrettyName = gateName.lowercase().replaceFirstChar { it.uppercase() }
                String.format("Results %s Duration", gatePrettyName)
            }
            .mapValues { (_, gateFinishTime) ->
                ChronoUnit.SECONDS.between(searchStartTime, gateFinishTime)
            }
    }

    /**
     * The empty-string filter runs before the plus calls, so it covers only these three entries.
     * Common and previous-search params are filtered inside their own functions, while referrer
     * params are added unfiltered.
     */
    private fun prepareSearchStartedParams() = mapOf(
        "Search Currency" to searchAnalyticsData.searchCurrency.value,
        "Search Repeat" to searchAnalyticsData.searchRepeat.value,
        "Request Source" to appAnalyticsData.searchStartSource.value,
    )
        .filter { value ->
            val stringValue = value.value
            if (stringValue is String) {
                stringValue.isNotEmpty()
            } else true
        }
        .plus(prepareSearchCommonParams())
        .plus(prepareSearchReferrerParams())
        .plus(preparePreviousSearchParams())

    /**
     * If either stored date is missing, none of the four previous-search keys are sent. Start and
     * Finish are the seconds elapsed from the stored time to now, for example 3600 for a search
     * stored an hour ago.
     */
    private fun preparePreviousSearchParams(): Map<String, Any> {
        val previousSearchDate = searchAnalyticsPreferences.previousSearchDate.value ?: return emptyMap()
        val previousSearchFinishDate = searchAnalyticsPreferences.previousSearchFinishDate.value ?: return emptyMap()
        return mapOf(
            "Previous Search Date" to previousSearchDate.format(STATISTICS_DATE_FORMAT),
            "Previous Search Start" to ChronoUnit.SECONDS
                .between(previousSearchDate, LocalDateTime.now()),
            "Previous Search Finish" to ChronoUnit.SECONDS
                .between(previousSearchFinishDate, LocalDateTime.now()),
            "Previous Search Stage" to searchAnalyticsPreferences.previousSearchStage.value,
        ).filter { value ->
            val stringValue = value.value
            if (stringValue is String) {
                stringValue.isNotEmpty()
            } else true
        }
    }

    /**
     * Values are passed as read, with no empty-string filtering.
     */
    private fun prepareSearchReferrerParams() = mapOf(
        "Search Referrer" to appAnalyticsData.searchReferrer.value,
        "Search Referrer Button" to appAnalyticsData.searchReferrerButton.value,
    )

    /**
     * Packs five values into one "|"-joined string. A hotel without a min price offer contributes
     * the text "null" in the price slot.
     */
    private fun prepareHotelImpressionParams(event: SearchAnalyticsEvent.HotelImpression) = mapOf(
        "TokenHotel" to listOf(
            appAnalyticsData.mobileToken.value,
            event.hotel.hotel.id,
            event.searchId,
            event.hotel.minPriceOffer?.priceInUsd,
            event.source.name,
        ).joinToString("|")
    )

    /**
     * Uses the same TokenHotel layout as impressions, so both events can be parsed the same way.
     */
    private fun prepareHotelInteractionParams(event: SearchAnalyticsEvent.HotelInteraction) = mapOf(
        "TokenHotel" to listOf(
            appAnalyticsData.mobileToken.value,
            event.hotel.hotel.id,
            event.searchId,
            event.hotel.minPriceOffer?.priceInUsd,
            event.source.name,
        ).joinToString("|")
    )

    companion object {
        // A single Locale.US formatter shared by Search Date and Previous Search Date, giving for
        // example "2024-01-05 14:03:09".
        private val STATISTICS_DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US)
    }
}
