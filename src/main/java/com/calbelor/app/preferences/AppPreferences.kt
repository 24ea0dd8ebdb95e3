package com.calbelor.app.preferences

import cyvatix.library.cache.keyvalue.KeyValueDelegate
import cyvatix.library.cache.keyvalue.TypedValue
import cyvatix.library.cache.keyvalue.value.value

/** What the app was opened with (a deeplink's marker and utm details, the source of its url). */
class AppPreferences(delegate: KeyValueDelegate) {
    val deeplinkMarker: TypedValue<String?> = delegate.value("deeplink_marker")
    val deeplinkHls: TypedValue<String?> = delegate.value("deeplink_hls")
    val deeplinkUtmDetails: TypedValue<String?> = delegate.value("deeplink_utm_details")
    val urlSource: TypedValue<String?> = delegate.value("url_source")
}
