/*
 * Turns app-level analytics events into statistics tracker calls, and for profile changes also
 * into property tracker updates. sendEvent picks a private sender by event type. Each sender reads
 * current values from AppAnalyticsData, builds a string-keyed parameter map and wraps every key in
 * StatisticsParam.CustomParam before tracking. API errors are split by kind into server, parsing
 * and unknown errors, and network errors send nothing.
 */
package com.calbelor.analytics.app

import android.app.Application

import cyvatix.shared.statistics.api.StatisticsEvent
import cyvatix.shared.statistics.api.StatisticsParam
import cyvatix.shared.statistics.api.StatisticsProperty
import cyvatix.shared.statistics.api.StatisticsTracker
import cyvatix.shared.statistics.propertytracker.PropertyTracker
import cyvatix.shared.statistics.propertytracker.PropertyUpdateAction

import com.calbelor.analytics.AnalyticsEvent
import com.calbelor.analytics.Connectivity
import com.calbelor.analytics.Constants
import com.calbelor.api.error.ApiRequestError
import com.calbelor.api.error.ApiRequestError.Kind
import com.ixdelia.utils.BuildInfo

internal class AppAnalytics(
    private val application: Application,
    private val buildInfo: BuildInfo,
    private val analyticsData: AppAnalyticsData,
    private val propertyTracker: PropertyTracker,
    private val statisticsTracker: StatisticsTracker
) {

    fun <S : AnalyticsEvent> sendEvent(event: S) {
        // Used as a statement with no else branch, so an event that is none of these
        // AppAnalyticsEvent types sends nothing.
        when (event) {
            is AppAnalyticsEvent.SessionStarted -> sendSessionStartedEvent()
            is AppAnalyticsEvent.DeepLinkOpened -> sendDeepLinkOpenedEvent()
            is AppAnalyticsEvent.OnApiRequestError -> sendApiRequestErrorEvent(event.error)
            is AppAnalyticsEvent.OnContentError -> sendContentErrorEvent(event.error)
            is AppAnalyticsEvent.PreferenceChangedCurrency -> sendChangedCurrencyEvent()
            is AppAnalyticsEvent.PreferenceChangedPriceTotal -> sendPricePerNightChangedEvent()
        }
    }

    private fun sendChangedCurrencyEvent() {
        // The property update is sent before the event, using the currency held in analyticsData
        // at the time of the call.
        propertyTracker.track(
            PropertyUpdateAction.ProfileChanged.CurrencyChanged(
                analyticsData.currency.value
            )
        )
        statisticsTracker.trackEvent(StatisticsEvent.ProfileCurrencyChange)
    }

    private fun sendPricePerNightChangedEvent() {
        propertyTracker.track(
            PropertyUpdateAction.ProfileChanged.HotelsPriceDisplayChanged(
                analyticsData.priceDisplay.get()
            )
        )
        statisticsTracker.trackEvent(StatisticsEvent.ProfileHotelsPriceDisplayChange)
    }

    private fun sendSessionStartedEvent() {
        // Instant builds first bump the instant-sessions count; every build then tracks the
        // session event, which itself increments the sessions count.
        if (buildInfo.isInstant()) {
            statisticsTracker.incrementProperty(
                StatisticsProperty.Operation.Increment(StatisticsProperty.HotelsInstantSessions)
            )
        }
        statisticsTracker.trackEvent(
            event = StatisticsEvent.HotelsSession,
            params = prepareSessionStartedParams().mapKeys { StatisticsParam.CustomParam(it.key) },
            propertyOperation = StatisticsProperty.Operation.Increment(StatisticsProperty.HotelsSessions)
        )
    }

    private fun sendDeepLinkOpenedEvent() {
        statisticsTracker.trackEvent(
            event = StatisticsEvent.DeeplinkOpen,
            params = prepareDeeplinkOpenedParams().mapKeys { StatisticsParam.CustomParam(it.key) }
        )
    }

    private fun sendContentErrorEvent(error: Constants.ContentError) {
        statisticsTracker.trackEvent(
            event = StatisticsEvent.ErrorGeneral,
            params = (prepareContentErrorParams(error) + (
                "Error Type" to "HotelsContent"
            )).mapKeys { StatisticsParam.CustomParam(it.key) }
        )
    }

    private fun sendApiRequestErrorEvent(error: ApiRequestError) {
        // Only the three HTTP kinds increment the server-error count; CONVERSION and UNEXPECTED
        // are both sent as general errors and told apart only by their "Error Type" text.
        when (error.kind) {
            Kind.NETWORK -> {
                // Network errors are not tracked
            }
            Kind.HTTP_GENERAL, Kind.HTTP_UNAVAILABLE_FOR_LEGAL_REASONS, Kind.HTTP_UNAUTHORIZED -> {
                statisticsTracker.trackEvent(
                    event = StatisticsEvent.ErrorServerHotels,
                    params = prepareConnectionErrorParams(error)
                        .mapKeys { StatisticsParam.CustomParam(it.key) },
                    propertyOperation = StatisticsProperty.Operation.Increment(StatisticsProperty.HotelsServerErrors)
                )
            }
            Kind.CONVERSION -> statisticsTracker.trackEvent(
                event = StatisticsEvent.ErrorGeneral,
                params = (prepareErrorParsingParams(error) + (
                    "Error Type" to "HotelsParsing"
                )).mapKeys { StatisticsParam.CustomParam(it.key) }
            )
            Kind.UNEXPECTED -> statisticsTracker.trackEvent(
                event = StatisticsEvent.ErrorGeneral,
                params = (prepareConnectionErrorParams(error) + (
                    "Error Type" to "Unknown"
                )).mapKeys { StatisticsParam.CustomParam(it.key) }
            )
        }
    }

    private fun prepareSessionStartedParams(): Map<String, Any> =
        mapOf(
            "Orientation" to analyticsData.screenOrientation.value,
            "SplitView" to analyticsData.splitView.value
        )

    private fun prepareDeeplinkOpenedParams(): Map<String, String> {
        // Entries with an empty value are dropped, so only the deeplink fields that were set are
        // sent; if none were set, the event goes out with no params.
        return mapOf(
            "Deeplink Target" to analyticsData.deeplinkTarget.value,
            "Deeplink Marker" to analyticsData.deeplinkMarker.value,
            "Deeplink UTM Source" to analyticsData.deeplinkUtmSource.value,
            "Deeplink UTM Medium" to analyticsData.deeplinkUtmMedium.value,
            "Deeplink UTM Campaign" to analyticsData.deeplinkUtmCampaign.value,
            "Deeplink UTM Content" to analyticsData.deeplinkUtmContent.value,
            "Deeplink URL" to analyticsData.deeplinkUrl.value
        ).filterTo(mutableMapOf()) { it.value.isNotEmpty() }
    }

    private fun prepareContentErrorParams(error: Constants.ContentError): Map<String, String> {
        val params = mutableMapOf(
            "Error Referrer" to error.toStatisticsValue()
        )
        if (error is Constants.ContentError.NoCitiesOrHotels) {
            // Only this error type carries the typed query, sent under the "Error Autocomplite"
            // key exactly as written.
            params["Error Autocomplite"] = error.query
        }
        return params
    }

    /**
     * Only the URL's encoded path is sent, without host or query.
     */
    private fun prepareErrorParsingParams(error: ApiRequestError) = mapOf(
        "Error Referrer" to error.url.encodedPath
    )

    private fun prepareConnectionErrorParams(error: ApiRequestError): Map<String, Any?> {
        // A null code becomes an empty string and is then dropped; the filter removes only empty
        // strings, so null and non-string values are kept even when they are empty.
        return mapOf(
            "Error Code" to (error.code ?: ""),
            "Server Headers" to error.headers.orEmpty(),
            "Error Referrer" to error.url.encodedPath,
            "Connection Type" to Connectivity.getNetwork(application),
            "URL" to error.url.toString(),
            "body" to error.requestBody,
        ).filter { (_, value) ->
            value !is String || value.isNotEmpty()
        }
    }

    companion object {
        /**
         * An exhaustive when expression that maps each content error type to the fixed hyphenated
         * label sent as the "Error Referrer".
         */
        fun Constants.ContentError.toStatisticsValue(): String = when (this) {
            is Constants.ContentError.Days30 -> "30-days"
            is Constants.ContentError.NoCitiesOrHotels -> "no-cities-or-hotels"
            is Constants.ContentError.NoResults -> "no-results"
            is Constants.ContentError.ToughFilters -> "tough-filters"
        }
    }
}
