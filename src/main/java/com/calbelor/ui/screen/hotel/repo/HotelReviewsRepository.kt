/*
 * Loads up to 500 reviews for the screen's hotel, passing the current search's id and engine when
 * a search exists, and maps each API review into the screen's HotelReview model. The stream is
 * cached, so the request's outcome, list or error, is shared by all subscribers until reset()
 * builds a new one. Each mapped review gets its comments from review() and a gate logo URL from
 * gateLogoUrl(), which reads dimension resources and the device's layout direction and dark-mode
 * state. Loaded counts and failures are logged through Timber.
 */
package com.calbelor.ui.screen.hotel.repo

import com.calbelor.api.CalbelorApi
import com.calbelor.api.ImageUrlProvider
import com.calbelor.api.model.HotelReview as ApiHotelReview
import com.calbelor.common.search.searchInfo
import com.calbelor.core.R
import com.calbelor.core.hotel.HotelScreenInitialData
import com.calbelor.sdk.SearchRepository
import com.calbelor.ui.screen.hotel.repo.entity.HotelReview
import com.ixdelia.utils.DeviceInfo
import com.ixdelia.utils.resources.ValueProvider
import io.reactivex.Observable
import timber.log.Timber

internal class HotelReviewsRepository(
    private val initialData: HotelScreenInitialData,
    private val api: CalbelorApi,
    private val deviceInfo: DeviceInfo,
    private val searchRepository: SearchRepository,
    private val valueProvider: ValueProvider
) {

    var hotelReviews: Observable<List<HotelReview>> = initHotelReviewsObservable()
        private set

    fun reset() {
        hotelReviews = initHotelReviewsObservable()
    }

    /**
     * searchInfo() is read separately for id and engine; with no search info both arguments are
     * null.
     */
    private fun initHotelReviewsObservable(): Observable<List<HotelReview>> {
        return api.hotelReviews(
            hotelId = initialData.hotelId,
            searchId = searchRepository.searchInfo()?.searchId,
            searchEngine = searchRepository.searchInfo()?.searchMode?.engine,
            limit = 500
        ).toObservable()
            .map { reviews -> reviews.map { it.toItemModel() } }
            .doOnNext { Timber.i("Reviews loaded: ${it.size}") }
            .doOnError { Timber.w(it, "Failed to load hotel reviews") }
            .cache()
    }

    // Rating is scaled by 10 to get an integer score
    private fun ApiHotelReview.toItemModel(): HotelReview = HotelReview(
        date = date,
        review = review(this),
        score = (rating * 10).toInt(),
        url = url.takeIf { it.isNotEmpty() },
        gate = gate,
        gateLogoUrl = gateLogoUrl(this),
        authorName = authorName
    )

    /**
     * A non-blank full text wins and becomes one NEUTRAL comment, ignoring any positive or
     * negative text.
     */
    private fun review(review: ApiHotelReview): List<HotelReview.Comment> {
        if (review.text.isNotBlank()) {
            return listOf(
                HotelReview.Comment(
                    type = HotelReview.CommentType.NEUTRAL,
                    text = review.text
                )
            )
        }
        // When exactly one side is non-blank, only that side becomes a comment, typed POSITIVE or
        // NEGATIVE.
        return when {
            review.textPositive.isNotBlank() && review.textNegative.isBlank() -> listOf(
                HotelReview.Comment(
                    type = HotelReview.CommentType.POSITIVE,
                    text = review.textPositive
                )
            )
            review.textPositive.isBlank() && review.textNegative.isNotBlank() -> listOf(
                HotelReview.Comment(
                    type = HotelReview.CommentType.NEGATIVE,
                    text = review.textNegative
                )
            )
            else -> {
                // Reached when both sides are non-blank, and also when both are blank, which
                // yields two comments with blank text.
                listOf(
                    HotelReview.Comment(
                        type = HotelReview.CommentType.POSITIVE,
                        text = review.textPositive
                    ),
                    HotelReview.Comment(
                        type = HotelReview.CommentType.NEGATIVE,
                        text = review.textNegative
                    )
                )
            }
        }
    }

    /**
     * Logo size comes from the dimension resources; gravity is WEST for right-to-left layouts and
     * EAST otherwise, and the dark-mode flag is passed through.
     */
    private fun gateLogoUrl(apiHotelReview: ApiHotelReview): String = ImageUrlProvider.gateLogoImage(
        gateId = apiHotelReview.gate.id,
        width = valueProvider.getDimensionPixelSize(R.dimen.hl_review_provider_logo_width),
        height = valueProvider.getDimensionPixelSize(R.dimen.hl_review_provider_logo_height),
        gravity = if (deviceInfo.isRtl()) {
            ImageUrlProvider.Gravity.WEST
        } else {
            ImageUrlProvider.Gravity.EAST
        },
        isDarkMode = deviceInfo.isDarkMode()
    )

    companion object
}
