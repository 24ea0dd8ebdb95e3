package com.calbelor.api.model

/** The search that results came from; [resultsTtl] (seconds) after [searchTimestamp] they are stale. */
data class SearchInfo(
    val searchId: String,
    val searchTimestamp: Long,
    val resultsTtl: Long,
    val resultsTtlByGate: Map<Int, Long>,
    val searchMode: SearchMode,
) {
    data class SearchMode(val engine: String)
}
