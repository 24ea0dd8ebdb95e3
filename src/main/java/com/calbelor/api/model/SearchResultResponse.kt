package com.calbelor.api.model

import kotlinx.serialization.Serializable

/** The hotels server's answer to a search: the offers of each hotel found so far. */
@Serializable
data class SearchResultResponse(
    val searchId: String,
    val searchTimestamp: Long,
    val resultsTtl: Long,
    val isFinal: Boolean,
    /** The search engine that answered. */
    val engine: String,
    val offers: Map<Int, List<Proposal>>,
) {

    enum class Highlight {
        DISCOUNT,
        PRIVATE,
        MOBILE,
    }
}
