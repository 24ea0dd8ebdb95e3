/*
 * Holds a hotel's reviews summary: the overall score and review count, per-category sentiment
 * scores with highlights and sentences, and splits by trip type and language. Every part is
 * required in the JSON.
 */
package com.calbelor.api.model

import kotlinx.serialization.Serializable

/** The hotel's reviews summary. */
@Serializable
data class TrustYou(
    val hotelSummary: HotelSummary,
    val sentimentScoreList: List<Score>,
    val tripTypeSplit: List<TripType>,
    val languageSplit: List<Language>,
) : java.io.Serializable {

    @Serializable
    data class HotelSummary(val reviewsCount: Int, val score: Int, val text: String) : java.io.Serializable

    @Serializable
    data class Highlight(val text: String) : java.io.Serializable

    /**
     * One sentiment category, with its own score, review count and texts.
     */
    @Serializable
    data class Score(
        val categoryId: String,
        val score: Int,
        val reviewCount: Int,
        val name: String,
        val highlights: List<Highlight>,
        val summarySentences: List<String>,
        val shortText: String,
    ) : java.io.Serializable

    /**
     * Each split entry gives a share as a whole percentage.
     */
    @Serializable
    data class TripType(val type: String, val percentage: Int) : java.io.Serializable

    @Serializable
    data class Language(val name: String, val percentage: Int) : java.io.Serializable
}
