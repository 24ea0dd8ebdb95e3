package com.calbelor.core.developer.preferences

import cyvatix.library.cache.keyvalue.KeyValueDelegate
import cyvatix.library.cache.keyvalue.TypedValue
import cyvatix.library.cache.keyvalue.value.value

/** Developer settings: a marker that every search sends instead of the deeplink's. */
class DeveloperPreferences(delegate: KeyValueDelegate) {
    val forceMarkerValue: TypedValue<String?> = delegate.value("dev_force_marker")
}
