package com.calbelor.ui.screen.hotel.repo.entity

import com.calbelor.api.model.Proposal

/** One guest review as the hotel screen shows it; [score] is 0..100. */
data class HotelReview(
    val date: String,
    val review: List<Comment>,
    val score: Int,
    val url: String?,
    val gate: Proposal.Gate,
    val gateLogoUrl: String,
    val authorName: String,
) {
    data class Comment(val type: CommentType, val text: String)

    enum class CommentType { POSITIVE, NEGATIVE, NEUTRAL }
}
