/*
 * Turns each hotel emitted by HotelInfoRepository into a HotelRatingsData built from its TrustYou
 * block: a review count, visitor trip-type and language splits, and review highlights with quotes.
 * The result is one cached observable made at construction, so every subscriber shares a single
 * mapping. reset() swaps in a fresh cached stream, and only later reads of hotelRatings see it.
 * Trip types are ranked by TripTypeComparator, and highlights are built only when hasRating
 * passes.
 */
package com.calbelor.ui.screen.hotel.repo

import cyvatix.library.util.isNotNullNorEmpty
import com.calbelor.api.model.Hotel
import com.calbelor.api.model.TrustYou
import com.calbelor.ui.screen.hotel.repo.entity.HotelRatingsData
import com.calbelor.utils.AndroidUtils
import io.reactivex.Observable
import java.util.Comparator

internal class HotelRatingsRepository(
    private val infoRepo: HotelInfoRepository
) {

    /**
     * A subscriber that read this before reset() keeps the old stream, so callers must read the
     * property again after resetting.
     */
    var hotelRatings: Observable<HotelRatingsData> = initHotelRatingsObservable()
        private set

    fun reset() {
        hotelRatings = initHotelRatingsObservable()
    }

    /**
     * cache() runs the mapping once per stream and replays its values to later subscribers,
     * including a terminal error, until reset() builds a new one.
     */
    private fun initHotelRatingsObservable(): Observable<HotelRatingsData> =
        infoRepo.hotelInfo
            .map { prepareHotelRatingsData(it.hotel) }
            .cache()

    private fun prepareHotelRatingsData(hotel: Hotel) = HotelRatingsData(
        summary = prepareStatisticsData(hotel.trustYou),
        visitors = prepareVisitorsData(hotel.trustYou),
        reviews = prepareReviewsHighlightsData(hotel)
    )

    /**
     * A missing TrustYou block or hotel summary gives a count of 0 rather than null.
     */
    private fun prepareStatisticsData(data: TrustYou?) = HotelRatingsData.SummaryData(
        reviewsCount = data?.hotelSummary?.reviewsCount ?: 0
    )

    private fun prepareVisitorsData(data: TrustYou?): HotelRatingsData.VisitorsData {
        // Zero entries are dropped and the rest ranked; fewer than two left empties the list, then
        // 100 percent entries go. E.g. [business 100, solo 0] leaves one entry, so the result is
        // empty.
        val tripTypeSplits = (data?.tripTypeSplit.orEmpty())
            .filter { it.percentage != 0 }
            .sortedWith(TripTypeComparator())
            .takeIf { it.size >= 2 }
            .orEmpty()
            .filter { it.percentage != 0 && it.percentage != 100 }
            .map {
                HotelRatingsData.VisitorsData.TripTypeSplit(
                    percentage = it.percentage,
                    type = it.type
                )
            }
        val userMarketLanguageCode = AndroidUtils.languageCode()
        // With code "en" the whole split is skipped and languageSplit is null; otherwise it is the
        // first entry named exactly like the code, excluding 0 and 100 percent, or null if none
        // match.
        val languageSplits = (data?.languageSplit.orEmpty())
            .takeIf { userMarketLanguageCode != "en" }
            .orEmpty()
            .map {
                HotelRatingsData.VisitorsData.LanguageSplit(
                    percentage = it.percentage,
                    language = it.name
                )
            }
            .filter { it.percentage != 0 && it.percentage != 100 }
            .find { it.language == userMarketLanguageCode }

        return HotelRatingsData.VisitorsData(
            tripTypeSplits = tripTypeSplits,
            languageSplit = languageSplits
        )
    }

    private fun prepareReviewsHighlightsData(hotel: Hotel): List<HotelRatingsData.HotelReviewHighlight> {
        val sentimentList = hotel.run {
            // Both a passing hasRating check and a non-empty score list are required; any other
            // case yields no highlights.
            if (hasRating(hotel) && trustYou?.sentimentScoreList.isNotNullNorEmpty()) {
                trustYou?.sentimentScoreList
            } else {
                null
            }
        }.orEmpty()
        // Scores whose highlights carry no quotes are left out of the result.
        return sentimentList.map { sentiment ->
            HotelRatingsData.HotelReviewHighlight(
                rating = sentiment.score,
                category = sentiment.name,
                reviewCount = sentiment.reviewCount,
                placeReviewText = sentiment.buildReviewHighlightText(),
                quotes = sentiment.highlights.map { it.text }
            )
        }.filter { it.quotes.isNotEmpty() }
    }

    /**
     * A zero rating counts as unrated even when TrustYou data exists.
     */
    fun hasRating(hotel: Hotel): Boolean {
        return hotel.trustYou != null && hotel.rating != 0
    }

    /**
     * Falls back to shortText when there are no summary sentences; otherwise each sentence is
     * post-processed and joined with single spaces.
     */
    private fun TrustYou.Score.buildReviewHighlightText(): String {
        return if (summarySentences.isNullOrEmpty()) {
            shortText
        } else {
            summarySentences.joinToString(separator = " ") { it.postProcessText() }
        }
    }

    /**
     * Higher percentage first; on equal percentages the fixed rank solo, business, couple, family,
     * then any other type decides. E.g. solo 30 and business 30 sort solo first, while family 50
     * precedes both.
     */
    private class TripTypeComparator : Comparator<TrustYou.TripType> {

        private fun typeToInt(type: String): Int =
            when (type) {
                "solo" -> 0
                "business" -> 1
                "couple" -> 2
                "family" -> 3
                else -> 4
            }

        override fun compare(t1: TrustYou.TripType, t2: TrustYou.TripType): Int =
            if (t1.percentage == t2.percentage) {
                typeToInt(t1.type).compareTo(typeToInt(t2.type))
            } else {
                t2.percentage.compareTo(t1.percentage)
            }
    }
}
