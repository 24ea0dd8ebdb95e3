/*
 * Turns the repository's hotel info stream into ratings UI states and publishes them on a relay
 * that replays the latest state to new observers. Subscribers first see Loading. After that they
 * see either LoadedData built from the TrustYou data, or Empty when the hotel has no rating or the
 * stream fails.
 */
package com.calbelor.ui.screen.hotel.main.segment.ratings

import com.calbelor.api.model.Hotel
import com.calbelor.api.model.TrustYou
import com.calbelor.ui.screen.hotel.repo.HotelInfoRepository
import com.calbelor.utils.CompositeDisposableComponent
import com.jakewharton.rxrelay2.BehaviorRelay
import timber.log.Timber

class RatingsInteractor(
    private val infoRepo: HotelInfoRepository
) : CompositeDisposableComponent by CompositeDisposableComponent.Impl() {

    val ratingsModel = BehaviorRelay.create<RatingsModel>()

    init {
        observeRatingData()
    }

    fun restart() {
        // Drops the current subscription before resubscribing, so only one upstream feeds the
        // relay, and Loading is emitted again.
        resetCompositeDisposable()
        observeRatingData()
    }

    private fun observeRatingData() {
        infoRepo.hotelInfo.map { info ->
            if (info.hotel.hasRating()) {
                checkNotNull(info.hotel.trustYou).toRatingData()
            } else {
                RatingsModel.Empty
            }
        }
            .onErrorReturn { RatingsModel.Empty }
            .startWith(RatingsModel.Loading)
            .subscribe(ratingsModel::accept, Timber::w)
            .keepUntilDestroy()
    }

    private fun TrustYou.toRatingData(): RatingsModel.LoadedData = RatingsModel.LoadedData(
        rating = this.hotelSummary.score,
        summaryText = this.hotelSummary.text,
        reviewsCount = this.hotelSummary.reviewsCount,
        scoreData = sentimentScoreList
            .filter { it.score > 0 }
            .map { sentimentScore ->
                Score(
                    value = sentimentScore.score,
                    name = sentimentScore.name
                )
            }
    )

    private fun Hotel.hasRating(): Boolean = trustYou != null && rating != 0
}
