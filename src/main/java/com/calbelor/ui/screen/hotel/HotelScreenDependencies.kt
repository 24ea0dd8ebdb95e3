/*
 * Lists the app services that the hotel screens take through the dependencies provider.
 * HotelComponent calls searchRepository separately for several repositories, which share search
 * state only if the implementation returns the same instance each time.
 */
package com.calbelor.ui.screen.hotel

import com.calbelor.analytics.app.AppAnalyticsData
import com.calbelor.analytics.search.SearchAnalytics
import com.calbelor.analytics.search.SearchAnalyticsData
import com.calbelor.analytics.search.SearchAnalyticsInteractor
import com.ixdelia.utils.BuildInfo
import com.calbelor.api.CalbelorApi
import com.calbelor.core.developer.preferences.DeveloperPreferences
import com.calbelor.core.filters.FiltersRepository
import com.calbelor.core.location.LastKnownLocationProvider
import com.calbelor.core.location.NearestLocationsProvider
import com.calbelor.core.profile.preferences.ProfilePreferences
import com.calbelor.core.search.priceformatter.CurrencySignFormatter
import com.calbelor.core.search.priceformatter.PriceFormatter
import com.calbelor.core.search.progress.SearchProgressBarInteractor
import com.calbelor.sdk.SearchRepository
import com.ixdelia.utils.DeviceInfo
import com.ixdelia.utils.resources.StringProvider
import com.ixdelia.utils.resources.ValueProvider
import com.ixdelia.utils.rx.RxSchedulers
import cyvatix.library.navigation.AppRouter
import cyvatix.shared.statistics.api.StatisticsTracker
import ru.cyvatix.abtests.AbTestRepository

/** What the results map, the hotel screen, its offers and the booking confirmation take from the app. */
interface HotelScreenDependencies {
    /**
     * HotelFragment uses it to open booking, offers and similar hotels.
     */
    fun appRouter(): AppRouter
    /**
     * Passed to the reviews and suggestions repositories.
     */
    fun api(): CalbelorApi
    /**
     * Given to the info, offers, reviews and suggestions repositories and to BestOfferInteractor.
     */
    fun searchRepository(): SearchRepository
    /**
     * Read by the offers repository and by the best-offer and location interactors.
     */
    fun filtersRepository(): FiltersRepository
    fun searchProgressBarInteractor(): SearchProgressBarInteractor
    fun priceFormatter(): PriceFormatter
    fun currencySignFormatter(): CurrencySignFormatter
    fun profilePreferences(): ProfilePreferences
    fun developerPreferences(): DeveloperPreferences
    /**
     * Passed, together with the next one, to HotelLocationInteractor.
     */
    fun lastKnownLocationProvider(): LastKnownLocationProvider
    fun nearestLocationsProvider(): NearestLocationsProvider
    /**
     * Passed to BestOfferInteractor as flagrAbTestRepository.
     */
    fun abTestRepository(): AbTestRepository
    fun appAnalyticsData(): AppAnalyticsData
    fun searchAnalyticsData(): SearchAnalyticsData
    fun searchAnalytics(): SearchAnalytics
    fun searchAnalyticsInteractor(): SearchAnalyticsInteractor
    fun buildInfo(): BuildInfo
    /**
     * Passed to HotelAnalytics together with the app and search analytics.
     */
    fun statisticsTracker(): StatisticsTracker
    fun deviceInfo(): DeviceInfo
    fun stringProvider(): StringProvider
    fun valueProvider(): ValueProvider
    /**
     * Passed to BestOfferInteractor.
     */
    fun rxSchedulers(): RxSchedulers
}
