package com.calbelor.analytics

import cyvatix.library.cache.keyvalue.KeyValueDelegate

import com.calbelor.analytics.prefererences.values.ObjectTypedValue
import com.calbelor.sdk.model.GodHotel

internal object AnalyticsValues {

    class SearchResultsTopHotelsValue(
        delegate: KeyValueDelegate,
        key: String
    ) : ObjectTypedValue<List<GodHotel>>(delegate, key) {
        /**
         * Only the first five hotels are kept, by id. For example, seven hotels with ids 1 to 7
         * give "[1, 2, 3, 4, 5]".
         */
        override fun serialize(value: List<GodHotel>): String =
            value.take(5).map { it.hotel.id }.joinToString(prefix = "[", postfix = "]")
    }

    class BadgesValue(
        delegate: KeyValueDelegate,
        key: String
    ) : ObjectTypedValue<List<String>>(delegate, key) {
        /**
         * Uses the default ", " separator, so ["a", "b"] gives "a, b" and an empty list gives "".
         */
        override fun serialize(value: List<String>): String = value.joinToString()
    }
}
