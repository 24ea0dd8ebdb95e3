/*
 * Builds and caches one hotel's object graph. Repositories are made eagerly from the initial data
 * and the app dependencies, while segment interactors are made lazily on first read. The companion
 * keeps one component per HotelScreenInitialData, found by its equals and hashCode, so screens
 * opened with equal data share repositories and interactors. release removes the component and
 * tears down its interactors.
 */
package com.calbelor.ui.screen.hotel

import com.calbelor.core.hotel.HotelScreenInitialData
import com.calbelor.ui.screen.hotel.analytics.HotelAnalytics
import com.calbelor.ui.screen.hotel.analytics.HotelAnalyticsData
import com.calbelor.ui.screen.hotel.main.segment.bestoffer.BestOfferInteractor
import com.calbelor.ui.screen.hotel.main.segment.location.HotelLocationInteractor
import com.calbelor.ui.screen.hotel.main.segment.ratings.RatingsInteractor
import com.calbelor.ui.screen.hotel.repo.HotelInfoRepository
import com.calbelor.ui.screen.hotel.repo.HotelOffersRepository
import com.calbelor.ui.screen.hotel.repo.HotelRatingsRepository
import com.calbelor.ui.screen.hotel.repo.HotelReviewsRepository
import com.calbelor.ui.screen.hotel.repo.HotelSuggestionsRepository
import com.calbelor.utils.DistanceFormatter

/**
 * One hotel screen's parts, made once per opened hotel and shared by its offers and booking
 * confirmation: the hotel's data, its segments' interactors and its analytics.
 */
class HotelComponent(val initialData: HotelScreenInitialData, val dependencies: HotelScreenDependencies) {

    val hotelInfoRepository = HotelInfoRepository(initialData, dependencies.searchRepository())
    /**
     * Offers draw on both the search state and the filter state.
     */
    val hotelOffersRepository = HotelOffersRepository(initialData, dependencies.searchRepository(), dependencies.filtersRepository())
    /**
     * Ratings come from the hotel info repository and are not fetched separately.
     */
    internal val ratingsRepository = HotelRatingsRepository(hotelInfoRepository)
    internal val reviewsRepository = HotelReviewsRepository(
        initialData, dependencies.api(), dependencies.deviceInfo(), dependencies.searchRepository(), dependencies.valueProvider(),
    )
    /**
     * Takes the offers repository above, so it must stay declared after it, because property
     * initializers run from top to bottom.
     */
    internal val suggestionsRepository = HotelSuggestionsRepository(
        initialData, dependencies.searchRepository(), hotelOffersRepository, dependencies.api(),
    )

    /**
     * Holds the analytics fields that HotelFragment fills once the hotel loads; it is handed to
     * HotelAnalytics.
     */
    val analyticsData = HotelAnalyticsData()
    val analytics = HotelAnalytics(
        analyticsData,
        dependencies.appAnalyticsData(),
        dependencies.searchAnalyticsData(),
        dependencies.searchAnalytics(),
        dependencies.statisticsTracker(),
    )

    /**
     * Made on first read, by the hotel screen or by destroy.
     */
    val bestOfferInteractor by lazy {
        BestOfferInteractor(
            initialData = initialData,
            currencySignFormatter = dependencies.currencySignFormatter(),
            developerPreferences = dependencies.developerPreferences(),
            deviceInfo = dependencies.deviceInfo(),
            filtersRepository = dependencies.filtersRepository(),
            hotelInfoRepository = hotelInfoRepository,
            hotelOffersRepository = hotelOffersRepository,
            priceFormatter = dependencies.priceFormatter(),
            profilePreferences = dependencies.profilePreferences(),
            rxSchedulers = dependencies.rxSchedulers(),
            searchProgressBarInteractor = dependencies.searchProgressBarInteractor(),
            searchRepository = dependencies.searchRepository(),
            stringProvider = dependencies.stringProvider(),
            flagrAbTestRepository = dependencies.abTestRepository(),
        )
    }

    /**
     * Lazy as well. The booking confirmation also reads it through the component.
     */
    val locationInteractor by lazy {
        HotelLocationInteractor(
            distanceFormatter = DistanceFormatter(),
            filtersRepository = dependencies.filtersRepository(),
            hotelOffersRepository = hotelOffersRepository,
            hotelInfoRepo = hotelInfoRepository,
            initialData = initialData,
            lastKnownLocationProvider = dependencies.lastKnownLocationProvider(),
            nearestLocationsProvider = dependencies.nearestLocationsProvider(),
            profilePreferences = dependencies.profilePreferences(),
            stringProvider = dependencies.stringProvider(),
        )
    }

    /**
     * Reads from the hotel info repository only.
     */
    val ratingsInteractor by lazy { RatingsInteractor(hotelInfoRepository) }

    /**
     * Reading the lazy properties here creates any interactor not yet made, just before it is torn
     * down.
     */
    fun destroy() {
        bestOfferInteractor.resetCompositeDisposable()
        locationInteractor.destroy()
        ratingsInteractor.destroy()
    }

    companion object {
        /**
         * Holds at most one component per initial data. getOrPut makes a component only when no
         * equal key is present.
         */
        private val opened = mutableMapOf<HotelScreenInitialData, HotelComponent>()

        /** The component of the hotel screen opened with [initialData], made on first ask. */
        fun of(initialData: HotelScreenInitialData, dependencies: HotelScreenDependencies): HotelComponent =
            opened.getOrPut(initialData) { HotelComponent(initialData, dependencies) }

        /** Drops the component when its hotel screen closes for good. */
        fun release(initialData: HotelScreenInitialData) {
            // An absent key gives null, so a second release does nothing.
            opened.remove(initialData)?.destroy()
        }
    }
}
