package com.calbelor.analytics.search

import cyvatix.library.cache.keyvalue.KeyValueDelegate
import cyvatix.library.cache.keyvalue.value.LocalDateTime
import cyvatix.library.cache.keyvalue.value.value
import cyvatix.library.cache.keyvalue.withDefault

/** The previous hotel search, for the next one's analytics. */
class SearchAnalyticsPreferences(delegate: KeyValueDelegate) {
    val previousSearchDate = LocalDateTime(delegate, "PREVIOUS_SEARCH_DATE")
    val previousSearchFinishDate = LocalDateTime(delegate, "PREVIOUS_SEARCH_FINISH_DATE")
    /** "started", "results" or "finished". */
    val previousSearchStage = delegate.value<String>("PREVIOUS_SEARCH_STAGE").withDefault("")
}
