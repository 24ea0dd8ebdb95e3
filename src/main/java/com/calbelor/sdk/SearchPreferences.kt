package com.calbelor.sdk

import com.calbelor.sdk.model.SearchParams
import com.calbelor.sdk.preferences.SearchParams
import com.calbelor.core.filters.impl.FiltersSnapshot
import cyvatix.library.cache.keyvalue.KeyValueDelegate
import cyvatix.library.cache.keyvalue.TypedValue

/** What the hotel search keeps between runs. */
class SearchPreferences(delegate: KeyValueDelegate) {
    /** The params of the last search started, which the search form starts from. */
    val lastSearchSearchParams: TypedValue<SearchParams> = delegate.SearchParams("last_search_params")

    /** The filters and sort last set, which the next search starts with. */
    val lastSearchFiltersSnapshot: TypedValue<Map<String, Any>?> = delegate.FiltersSnapshot("last_search_filters_snapshot")
}
