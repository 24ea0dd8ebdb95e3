package com.calbelor.ui.screen.hotel.repo.entity

/** The hotel's guest ratings: totals, who its guests were, and what reviews say per category. */
data class HotelRatingsData(
    val summary: SummaryData,
    val visitors: VisitorsData,
    val reviews: List<HotelReviewHighlight>,
) {
    data class SummaryData(val reviewsCount: Int)

    data class VisitorsData(
        val tripTypeSplits: List<TripTypeSplit>,
        val languageSplit: LanguageSplit?,
    ) {
        data class TripTypeSplit(val percentage: Int, val type: String)
        data class LanguageSplit(val percentage: Int, val language: String)
    }

    data class HotelReviewHighlight(
        val rating: Int,
        val category: String,
        val reviewCount: Int,
        val placeReviewText: String,
        val quotes: List<String>,
    )
}
