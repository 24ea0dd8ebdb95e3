/*
 * Checks analytics rules by routing every tracked event into sent through a fake
 * StatisticsTracker, then asserting on the last entry. It covers which API errors are reported and
 * how, what search events carry (gate durations, a token line, aggregated values) and which
 * parameters the application interceptor adds to each event. It runs under Robolectric because the
 * analytics classes take an Android application.
 */
package com.calbelor.analytics

import com.calbelor.analytics.app.AppAnalytics
import com.calbelor.analytics.app.AppAnalyticsData
import com.calbelor.analytics.app.AppAnalyticsEvent
import com.calbelor.analytics.search.SearchAnalytics
import com.calbelor.analytics.search.SearchAnalyticsData
import com.calbelor.analytics.search.SearchAnalyticsEvent
import com.calbelor.analytics.search.SearchAnalyticsPreferences
import com.calbelor.analytics.search.toMarketingParams
import com.calbelor.api.error.ApiRequestError
import com.calbelor.godHotel
import com.calbelor.hotel
import com.ixdelia.utils.AppBuildInfo
import com.ixdelia.utils.BuildInfo
import cyvatix.library.cache.keyvalue.delegate.MapDelegate
import cyvatix.shared.statistics.api.StatisticsEvent
import cyvatix.shared.statistics.api.StatisticsInterceptor
import cyvatix.shared.statistics.api.StatisticsParam
import cyvatix.shared.statistics.api.StatisticsProperty
import cyvatix.shared.statistics.api.StatisticsTracker
import cyvatix.shared.statistics.propertytracker.PropertyTracker
import java.time.LocalDateTime
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HotelsAnalyticsRulesTest {

    /**
     * One tracked event as the assertions see it: parameter keys flattened to strings, and the
     * property operation sent with the event, null when there was none.
     */
    private class Sent(val event: StatisticsEvent, val params: Map<String, Any?>, val operation: StatisticsProperty.Operation?)

    private val sent = mutableListOf<Sent>()
    private val tracker = object : StatisticsTracker {
        override fun setUserId(id: String?) = Unit
        override fun trackEvent(event: StatisticsEvent, params: Map<StatisticsParam, Any?>, propertyOperation: StatisticsProperty.Operation?) {
            // Custom params are keyed by their name and all other params by their class's simple
            // name, so assertions can read values such as params["Error Type"].
            sent += Sent(event, params.mapKeys { (it.key as? StatisticsParam.CustomParam)?.name ?: it.key.javaClass.simpleName }, propertyOperation)
        }
        /**
         * Property calls are dropped; only events and the operations sent with them are recorded.
         */
        override fun setProperty(property: StatisticsProperty, value: Any?) = Unit
        override fun setProperties(properties: Map<StatisticsProperty, Any?>) = Unit
        override fun incrementProperty(propertyOperation: StatisticsProperty.Operation) = Unit
    }

    @Test
    fun `request errors - network ones are not sent, server ones counted, unreadable ones tagged as parsing`() {
        val analytics = AppAnalytics(RuntimeEnvironment.getApplication(), AppBuildInfo(), AppAnalyticsData(), PropertyTracker(tracker), tracker)
        val url = "http://127.0.0.1/hotels".toHttpUrl()
        analytics.sendEvent(AppAnalyticsEvent.OnApiRequestError(ApiRequestError(ApiRequestError.Kind.NETWORK, url)))
        // A network-kind error sends no event at all.
        assertTrue(sent.isEmpty())
        analytics.sendEvent(AppAnalyticsEvent.OnApiRequestError(ApiRequestError(ApiRequestError.Kind.HTTP_GENERAL, url, 500)))
        // A 500 response sends the hotels server error event together with an operation on the
        // HotelsServerErrors property.
        assertEquals(StatisticsEvent.ErrorServerHotels, sent.last().event)
        assertEquals(StatisticsProperty.HotelsServerErrors, sent.last().operation!!.property)
        analytics.sendEvent(AppAnalyticsEvent.OnApiRequestError(ApiRequestError(ApiRequestError.Kind.CONVERSION, url)))
        // A conversion error is reported with the error type HotelsParsing.
        assertEquals("HotelsParsing", sent.last().params["Error Type"])
        analytics.sendEvent(AppAnalyticsEvent.OnContentError(Constants.ContentError.NoCitiesOrHotels("pari")))
        // The query that found no cities or hotels is sent under the "Error Autocomplite" key,
        // spelled exactly as the analytics code spells it.
        assertEquals("pari", sent.last().params["Error Autocomplite"])
    }

    @Test
    fun `search results carry each gate's duration, impressions a token line, and values their text`() {
        val data = SearchAnalyticsData()
        val appData = AppAnalyticsData().apply { mobileToken.value = "tok" }
        val analytics = SearchAnalytics(tracker, appData, data, SearchAnalyticsPreferences(MapDelegate()))
        val start = LocalDateTime.of(2026, 1, 1, 10, 0)
        data.searchStartDateTime.value = start
        data.searchPreloadDateTime.value = start.plusSeconds(3)
        data.searchFinishDateTime.value = start.plusSeconds(9)
        (data.resultsGatesDurationMap as MutableMap)["HOTELS"] = start.plusSeconds(7)
        analytics.sendEvent(SearchAnalyticsEvent.ResultsReceived)
        // The search starts at 0 s, the HOTELS gate answers at 7 s and the search finishes at 9 s.
        // The reported duration is 7, the seconds from the search start to that gate.
        assertEquals(7L, sent.last().params["Results Hotels Duration"])

        analytics.sendEvent(SearchAnalyticsEvent.HotelImpression(godHotel(hotel(42)), "sid", Constants.HotelImpressionSource.MAP))
        // The token line joins the mobile token, hotel id, search id, a null field and the
        // impression source with pipes.
        assertEquals("tok|42|sid|null|MAP", sent.last().params["TokenHotel"])

        // Null search data yields no marketing params.
        assertEquals(emptyMap<StatisticsParam, Any?>(), (null as SearchAnalyticsData?).toMarketingParams("c"))
        data.searchAdultsCount.value = 2
        data.searchKidsCount.value = 1
        // Passengers is adults plus kids: 2 + 1 = 3.
        assertEquals(3, data.toMarketingParams("c")[StatisticsParam.Passengers])
        data.searchHotelsTop.data = (1..7).map { godHotel(hotel(it)) }
        // Of seven hotels, only the first five ids are kept in the stored text.
        assertEquals("[1, 2, 3, 4, 5]", data.searchHotelsTop.value)
        data.resultsBadges.data = listOf("a", "b")
        assertEquals("a, b", data.resultsBadges.value)
        data.reset()
        // reset() returns the counters to 0.
        assertEquals(0, data.searchAdultsCount.value)
    }

    @Test
    fun `every event gets the app type, the platform and the connection, an empty guestia id as null`() {
        val interceptor = ApplicationParamsInterceptor(RuntimeEnvironment.getApplication(), BuildInfo.AppType.SDK)
        val events = mutableMapOf<StatisticsEvent, MutableMap<StatisticsParam, Any?>>(StatisticsEvent.HotelsRequest to mutableMapOf())
        val result = interceptor.intercept(object : StatisticsInterceptor.Chain {
            override val events = events
            // The chain hands the events back unchanged, so the result holds only what the
            // interceptor itself added.
            override fun proceed(events: MutableMap<StatisticsEvent, MutableMap<StatisticsParam, Any?>>) = events
        }).getValue(StatisticsEvent.HotelsRequest)
        assertEquals("sdk", result[StatisticsParam.App])
        assertEquals("android", result[StatisticsParam.Platform])
        assertEquals("", result[StatisticsParam.AndroidBuild])
        assertTrue(StatisticsParam.CustomParam("guestia_id") in result)
        // The guestia_id key is present with a null value, because an empty id is sent as null.
        assertNull(result[StatisticsParam.CustomParam("guestia_id")])
    }
}
