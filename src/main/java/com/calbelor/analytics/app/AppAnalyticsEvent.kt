/*
 * The app-wide events that analytics hears of: a session start, an opened deeplink, a failed
 * server request, empty content and changed preferences.
 */
package com.calbelor.analytics.app

import com.calbelor.analytics.AnalyticsEvent
import com.calbelor.analytics.Constants
import com.calbelor.api.error.ApiRequestError

sealed class AppAnalyticsEvent : AnalyticsEvent {
    object SessionStarted : AppAnalyticsEvent()
    object DeepLinkOpened : AppAnalyticsEvent()
    /**
     * Carries the failed request with its kind, url and, when an answer came, its status code.
     */
    class OnApiRequestError(val error: ApiRequestError) : AppAnalyticsEvent()
    class OnContentError(val error: Constants.ContentError) : AppAnalyticsEvent()
    object PreferenceChangedCurrency : AppAnalyticsEvent()
    object PreferenceChangedPriceTotal : AppAnalyticsEvent()
}
