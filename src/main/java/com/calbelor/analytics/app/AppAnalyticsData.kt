/*
 * Holds app-wide analytics values as keyed entries in one MapDelegate. Each is reached through a
 * typed wrapper that pairs a string key either with a value type and a default, or with a wrapper
 * class from AnalyticsValues. Every delegate-backed property is created lazily on first access, so
 * all of them use the same delegate instance. The hotels price display setting is kept apart in an
 * AtomicReference rather than in the map.
 */
package com.calbelor.analytics.app

import cyvatix.library.cache.keyvalue.withDefault
import cyvatix.library.cache.keyvalue.delegate.MapDelegate
import cyvatix.library.cache.keyvalue.value.value
import cyvatix.shared.statistics.propertytracker.params.ProfileParams
import com.calbelor.analytics.AnalyticsValues.DeeplinkTargetValue
import com.calbelor.analytics.AnalyticsValues.OrientationValue
import com.calbelor.analytics.AnalyticsValues.ScreenNameValue
import com.calbelor.analytics.AnalyticsValues.SearchReferrerButtonValue
import com.calbelor.analytics.AnalyticsValues.SearchStartSourceValue
import com.calbelor.analytics.AnalyticsValues.UppercaseStringValue
import java.util.concurrent.atomic.AtomicReference

class AppAnalyticsData {

    /**
     * Each wrapper is built lazily because delegate is declared below. An eager initializer here
     * would run before delegate is assigned and would see null.
     */
    val searchAuto by lazy { delegate.value("SEARCH_AUTO", Boolean::class).withDefault(false) }
    val searchReferrer by lazy { delegate.value("SEARCH_REFERRER", String::class).withDefault("") }
    val searchReferrerButton by lazy { SearchReferrerButtonValue(delegate, "SEARCH_REFERRER_BUTTON") }
    val searchStartSource by lazy { SearchStartSourceValue(delegate, "KEY_HOTELS_SEARCH_SOURCE") }
    val deeplinkMarker by lazy { delegate.value("KEY_DEEPLINK_MARKER", String::class).withDefault("") }
    val currency by lazy { UppercaseStringValue(delegate, "KEY_CURRENCY") }
    val currentSearchStateScreen by lazy { ScreenNameValue(delegate, "KEY_SCREEN_NAME") }
    val screenOrientation by lazy { OrientationValue(delegate, "KEY_SCREEN_ORIENTATION") }
    val deeplinkUrl by lazy { delegate.value("KEY_DEEPLINK_URL", String::class).withDefault("") }
    val deeplinkTarget by lazy { DeeplinkTargetValue(delegate, "KEY_DEEPLINK_TYPE") }
    val deeplinkUtmCampaign by lazy { delegate.value("KEY_DEEPLINK_UTM_CAMPAIGN", String::class).withDefault("") }
    val deeplinkUtmSource by lazy { delegate.value("KEY_DEEPLINK_UTM_SOURCE", String::class).withDefault("") }
    val deeplinkUtmMedium by lazy { delegate.value("KEY_DEEPLINK_UTM_MEDIUM", String::class).withDefault("") }
    val deeplinkUtmContent by lazy { delegate.value("KEY_DEEPLINK_UTM_CONTENT", String::class).withDefault("") }
    val mobileToken by lazy { delegate.value("KEY_MOBILE_TOKEN", String::class).withDefault("") }
    val splitView by lazy { delegate.value("KEY_SCREEN_SPLIT_VIEW", Boolean::class).withDefault(false) }

    /**
     * Not stored in delegate. The reference starts out holding null until something sets it, and
     * its reads and writes are atomic.
     */
    val priceDisplay by lazy { AtomicReference<ProfileParams.HotelsPriceDisplay>() }

    val lastAutoCompleteFailed by lazy { delegate.value("LAST_AUTOCOMPLETE_FAILED", Boolean::class).withDefault(false) }

    /**
     * Declared last but assigned during construction, so it is ready before any lazy block above
     * can run.
     */
    val delegate = MapDelegate()
}
