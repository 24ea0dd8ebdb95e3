package com.calbelor.api.model

import kotlinx.serialization.Serializable

/** A guest's review; [rating] 0..10. */
@Serializable
data class HotelReview(
    val date: String,
    val text: String = "",
    val textPositive: String = "",
    val textNegative: String = "",
    val rating: Double,
    val url: String = "",
    val gate: Proposal.Gate,
    val authorName: String = "",
)

/** A hotel like the one asked about. */
@Serializable
data class HotelSuggestion(val id: Int)
