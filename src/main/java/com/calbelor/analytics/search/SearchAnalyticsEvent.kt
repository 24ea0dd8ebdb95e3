/*
 * The hotel search's events for analytics: its start, its failure, its results, and each hotel
 * that is shown or opened.
 */
package com.calbelor.analytics.search

import com.calbelor.analytics.AnalyticsEvent
import com.calbelor.analytics.Constants
import com.calbelor.sdk.model.GodHotel

sealed class SearchAnalyticsEvent : AnalyticsEvent {
    object SearchStarted : SearchAnalyticsEvent()
    class SearchError(val error: Throwable) : SearchAnalyticsEvent()
    object ResultsReceived : SearchAnalyticsEvent()
    /**
     * Impression and interaction both carry the hotel, the search it came from and the part of the
     * screen it was on.
     */
    class HotelImpression(val hotel: GodHotel, val searchId: String, val source: Constants.HotelImpressionSource) : SearchAnalyticsEvent()
    class HotelInteraction(val hotel: GodHotel, val searchId: String, val source: Constants.HotelImpressionSource) : SearchAnalyticsEvent()
}
