package com.calbelor.core.developer.preferences

import cyvatix.library.cache.keyvalue.KeyValueDelegate
import cyvatix.library.cache.keyvalue.TypedValue
import cyvatix.library.cache.keyvalue.value.value
import cyvatix.library.cache.keyvalue.withDefault

/**
 * Developer settings: a marker that every search sends instead of the deeplink's, and whether offers
 * always show their bed type.
 */
class DeveloperPreferences(delegate: KeyValueDelegate) {
    val forceMarkerValue: TypedValue<String?> = delegate.value("dev_force_marker")
    val forceShowBedTypes: TypedValue<Boolean> = delegate.value<Boolean>("dev_force_show_bed_types").withDefault(false)
}
