package com.calbelor.ui.screen.hotel.main.segment.ratings

/** The ratings segment: loading, no rating, or the rating with its categories' scores. */
sealed class RatingsModel {
    object Loading : RatingsModel()
    object Empty : RatingsModel()
    data class LoadedData(
        val rating: Int,
        val summaryText: String,
        val reviewsCount: Int,
        val scoreData: List<Score>,
    ) : RatingsModel()
}

/** One category's score, 0..100. */
data class Score(val value: Int, val name: String)
