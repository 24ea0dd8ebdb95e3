/*
 * Declares 55 no-argument accessors, one for each dependency, with no state and no default bodies,
 * so an implementation must supply every one. A component calls only the accessors it needs, and
 * nothing here fixes the order of calls. The interface alone does not say whether repeated calls
 * return the same object.
 */
package cyvatix.context.flights.ticket.feature.details.di

import android.app.Application
import com.ixdelia.core.shortener.UrlShortener
import com.ixdelia.utils.AppBuildInfo
import com.ixdelia.utils.resources.StringProvider
import cyvatix.common.network.placeholders.domain.repository.UrlPlaceholdersRepository
import cyvatix.common.places.service.repository.PlacesRepository
import cyvatix.context.flights.general.shared.engine.repository.SearchRepository
import cyvatix.context.flights.general.shared.engine.repository.SearchResultRepository
import cyvatix.context.flights.general.shared.engine.usecase.status.IsSearchExpiredUseCase
import cyvatix.context.flights.general.shared.filters.api.data.FiltersRepository
import cyvatix.context.flights.general.shared.filters.api.domain.CalculateAndSaveFilteredResultsUseCase
import cyvatix.context.flights.general.shared.filters.api.domain.CreateHeadFilterUseCase
import cyvatix.context.flights.ticket.feature.details.data.IsShowScreenshotTooltipRepository
import cyvatix.context.flights.ticket.feature.details.data.TicketDataRepository
import cyvatix.context.flights.ticket.feature.details.router.TicketRouter
import cyvatix.context.flights.ticket.feature.sharing.TicketSharingLauncher
import cyvatix.context.flights.ticket.feature.sharing.domain.repository.TicketSharingParamsRepository
import cyvatix.context.flights.ticket.feature.sharing.domain.repository.TicketSharingRepository
import cyvatix.context.flights.ticket.feature.sharing.view.TicketSharingImageGenerator
import cyvatix.context.flights.ticket.shared.details.model.data.TicketSearchInfoDataSource
import cyvatix.context.premium.shared.statistics.PremiumStatisticsTracker
import cyvatix.context.premium.shared.subscription.domain.repository.SubscriptionRepository
import cyvatix.flights.booking.api.repository.BuyRepository
import cyvatix.flights.search.gatesdowngrade.GatesDowngradeRepositoryV1
import cyvatix.flights.search.statistics.SearchStatistics
import cyvatix.flights.search.travelrestrictions.filtersuggestion.domain.EnableTravelRestrictionsFilterUseCase
import cyvatix.flights.search.travelrestrictions.filtersuggestion.domain.GetTravelRestrictionsFilterUseCase
import cyvatix.library.clipboard.domain.ClipboardRepository
import cyvatix.library.formatter.measure.size.SizeFormatter
import cyvatix.library.formatter.price.PriceFormatter
import cyvatix.library.navigation.AppRouter
import cyvatix.library.screenshotdetection.ScreenshotDetector
import cyvatix.search.shared.aircrafts.AircraftsRepository
import cyvatix.search.shared.aircrafts.AircraftsService
import cyvatix.shared.ads.mediabanner.domain.MediaBannerWebPageLoader
import cyvatix.shared.ads.mediabanner.domain.repository.MediaBannerRepository
import cyvatix.shared.auth.domain.repository.AuthRepository
import cyvatix.shared.cashbackconfig.domain.CashbackConfigRepository
import cyvatix.shared.cashbackconfig.domain.CashbackInfoCloseTimeRepository
import cyvatix.shared.citizenship.api.UserCitizenshipRepository
import cyvatix.shared.currencies.CurrenciesRepository
import cyvatix.shared.currencies.CurrencyRatesRepository
import cyvatix.shared.device.DeviceDataProvider
import cyvatix.shared.formatter.measure.MeasureFormatterFactory
import cyvatix.shared.identification.data.repository.UserIdentificationPrefs
import cyvatix.shared.ixrenia.IxreNiaStatistics
import cyvatix.shared.locale.domain.repository.CurrentLocaleRepository
import cyvatix.shared.notifications.NotificationUtils
import cyvatix.shared.preferences.AppPreferences
import cyvatix.shared.priceutils.CurrencyPriceConverter
import cyvatix.shared.statistics.api.StatisticsTracker
import cyvatix.shared.travelrestrictions.restrictiondetails.domain.repository.RestrictionsRepository
import ru.cyvatix.abtests.AbTestRepository
import ru.cyvatix.shared.region.domain.repository.UserRegionRepository

/** What both ticket screens' components take from the program: the app's services and the screen's ticket, search and router. */
interface CommonTicketDependencies {
    /**
     * Like every member here, this is abstract, so adding a member breaks each implementation
     * until that implementation overrides it.
     */
    fun getAbTestRepository(): AbTestRepository
    fun getAircraftsRepository(): AircraftsRepository
    fun getAircraftsService(): AircraftsService
    fun getAppBuildInfo(): AppBuildInfo
    fun getAppPreferences(): AppPreferences
    fun getAppRouter(): AppRouter
    /**
     * Application is also a Context, the type that BaggageViewStateMapperDependencies and
     * BaggageWithExtraPayViewStateMapperDependencies ask for. It lives as long as the process, so
     * holding it keeps no activity alive.
     */
    fun getApplication(): Application
    fun getAuthRepository(): AuthRepository
    fun getBuyRepository(): BuyRepository
    /**
     * Use cases are handed out as objects, like the other UseCase accessors, and invoked by the
     * component that takes them.
     */
    fun getCalculateAndSaveFilteredResultsUseCase(): CalculateAndSaveFilteredResultsUseCase
    fun getCashbackConfigRepository(): CashbackConfigRepository
    fun getCashbackInfoCloseTimeRepository(): CashbackInfoCloseTimeRepository
    fun getClipboardRepository(): ClipboardRepository
    fun getCreateHeadFilterUseCase(): CreateHeadFilterUseCase
    fun getCurrenciesRepository(): CurrenciesRepository
    fun getCurrencyPriceConverter(): CurrencyPriceConverter
    fun getCurrencyRatesRepository(): CurrencyRatesRepository
    fun getCurrentLocaleRepository(): CurrentLocaleRepository
    fun getDeviceDataProvider(): DeviceDataProvider
    fun getEnableTravelRestrictionsFilterUseCase(): EnableTravelRestrictionsFilterUseCase
    fun getFiltersRepository(): FiltersRepository
    fun getGatesDowngradeRepositoryV1(): GatesDowngradeRepositoryV1
    fun getGetTravelRestrictionsFilterUseCase(): GetTravelRestrictionsFilterUseCase
    fun getIxreNiaStatistics(): IxreNiaStatistics
    /**
     * Returns the same type as getCurrentLocaleRepository. Whether both return one instance is up
     * to the implementation.
     */
    fun getLocaleRepository(): CurrentLocaleRepository
    /**
     * The same factory type that BaggageViewStateMapperDependencies asks for.
     */
    fun getMeasureFormatterFactory(): MeasureFormatterFactory
    fun getMediaBannerRepository(): MediaBannerRepository
    fun getMediaBannerWebPageLoader(): MediaBannerWebPageLoader
    fun getNotificationUtils(): NotificationUtils
    fun getPlacesRepository(): PlacesRepository
    fun getPremiumStatisticsTracker(): PremiumStatisticsTracker
    fun getPriceFormatter(): PriceFormatter
    fun getRestrictionsRepository(): RestrictionsRepository
    fun getScreenshotDetector(): ScreenshotDetector
    /**
     * This name has no get prefix, and neither does isShowScreenshotTooltipRepository; callers
     * must use both names as they stand.
     */
    fun isSearchExpiredUseCase(): IsSearchExpiredUseCase
    fun getSearchRepository(): SearchRepository
    fun getSearchResultRepository(): SearchResultRepository
    fun getSearchStatistics(): SearchStatistics
    /**
     * IsShowScreenshotTooltipRepository.isShow reads a preference that defaults to true. setShown
     * writes false with apply, which updates memory at once and writes to disk in the background,
     * so the tooltip shows until the first setShown.
     */
    fun isShowScreenshotTooltipRepository(): IsShowScreenshotTooltipRepository
    fun getSizeFormatter(): SizeFormatter
    fun getStatisticsTracker(): StatisticsTracker
    /**
     * The same type that WithoutFiltersViewStateMapperDependencies asks for; the night-flight
     * informer gets its HTML from this type's getString.
     */
    fun getStringProvider(): StringProvider
    fun getSubscriptionRepository(): SubscriptionRepository
    /**
     * Holds the screen's ticket in a StateFlow that starts as Uninitialized. load sets Success, or
     * Fail with a NoSuchElementException when the search has no such ticket, and set replaces the
     * value. Because it is a StateFlow, observers get only the latest value, and setting an equal
     * value emits nothing.
     */
    fun getTicketDataRepository(): TicketDataRepository
    fun getTicketRouter(): TicketRouter
    fun getTicketSearchInfoDataSource(): TicketSearchInfoDataSource
    fun getTicketSharingImageGenerator(): TicketSharingImageGenerator
    fun getTicketSharingLauncher(): TicketSharingLauncher
    fun getTicketSharingParamsRepository(): TicketSharingParamsRepository
    fun getTicketSharingRepository(): TicketSharingRepository
    fun getUrlPlaceholdersRepository(): UrlPlaceholdersRepository
    fun getUrlShortener(): UrlShortener
    fun getUserCitizenshipRepository(): UserCitizenshipRepository
    fun getUserIdentificationPrefs(): UserIdentificationPrefs
    fun getUserRegionRepository(): UserRegionRepository
}
