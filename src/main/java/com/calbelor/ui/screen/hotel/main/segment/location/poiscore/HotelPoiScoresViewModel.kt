package com.calbelor.ui.screen.hotel.main.segment.location.poiscore

import com.calbelor.api.model.HotelPoiScore

/** The hotel's location scores, highest first, and how many signals they come from. */
data class HotelPoiScoresViewModel(
    val scores: List<HotelPoiScoreItemViewModel>,
    val signals: Int,
)

/** One location score ("Sightseeing 8.5"). */
data class HotelPoiScoreItemViewModel(
    val title: String,
    val score: Float,
) {
    constructor(score: HotelPoiScore) : this(score.localizedTitle, score.value / 10F)
}
