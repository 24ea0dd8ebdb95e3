/*
 * Supplies every object that the ticket screen and the subscription ticket screen ask for, mostly
 * by passing through services that TravelApp, the search engine singleton and the app's
 * TicketSharedDependencies already hold. A few parts are built here for this one screen: the
 * ticket repository, and objects backed by the screen's private preferences file. The ticket
 * repository reads from the subscriptions' stored tickets or from the search result, depending on
 * isSubscription. Members written as getters, and most get methods, look up or create a new object
 * on each call. The lazy fields are built once per instance and shared by the getters that return
 * them.
 */
package cyvatix.context.flights.ticket.shared.di

import android.content.Context
import com.ixdelia.core.shortener.UrlShortener
import com.ixdelia.utils.resources.StringProvider
import com.quaberen.travel.sdk.TravelApp
import cyvatix.common.network.placeholders.domain.repository.UrlPlaceholdersRepository
import cyvatix.context.flights.general.shared.engine.impl.di.SearchEngineDependencies
import cyvatix.context.flights.general.shared.engine.usecase.StartSearchUseCase
import cyvatix.context.flights.general.shared.starter.domain.usecase.start.StartForegroundSearchAndRecyclePreviousUseCase
import cyvatix.context.flights.ticket.feature.bankcardschooser.router.BankCardsChooserRouter
import cyvatix.context.flights.ticket.feature.details.data.IsShowScreenshotTooltipRepository
import cyvatix.context.flights.ticket.feature.details.data.TicketDataRepository
import cyvatix.context.flights.ticket.feature.details.di.SubscriptionTicketDependencies
import cyvatix.context.flights.ticket.feature.details.di.TicketDependencies
import cyvatix.context.flights.ticket.feature.details.router.TicketRouter
import cyvatix.context.flights.ticket.shared.details.model.data.TicketSearchInfoDataSource
import cyvatix.context.flights.ticket.shared.details.model.params.TicketInitialParams
import cyvatix.context.premium.shared.statistics.PremiumStatisticsTracker
import cyvatix.context.profile.shared.paymentmethods.domain.repository.PaymentMethodsRepository
import cyvatix.context.subscriptions.shared.common.domain.ticket.AddTicketToSubscriptionsUseCase
import cyvatix.context.subscriptions.shared.common.domain.ticket.CreateTicketSubscriptionParams
import cyvatix.context.subscriptions.shared.common.domain.ticket.NotAuthorizedException
import cyvatix.context.subscriptions.shared.common.domain.ticket.TicketSubscriptionParams
import cyvatix.context.subscriptions.shared.pricealert.channelsinformer.domain.repository.ChannelsInformerRepository
import cyvatix.flights.search.travelrestrictions.filtersuggestion.domain.EnableTravelRestrictionsFilterUseCase
import cyvatix.flights.search.travelrestrictions.filtersuggestion.domain.GetTravelRestrictionsFilterUseCase
import cyvatix.library.clipboard.domain.ClipboardRepository
import cyvatix.library.formatter.measure.size.SizeFormatterImpl
import cyvatix.library.formatter.price.PriceFormatter
import cyvatix.library.screenshotdetection.ScreenshotDetector
import cyvatix.profile.home.di.ProfileFeatureDependencies
import cyvatix.shared.ads.mediabanner.domain.MediaBannerWebPageLoader
import cyvatix.shared.cashbackconfig.domain.CashbackConfigRepository
import cyvatix.shared.cashbackconfig.domain.CashbackInfoCloseTimeRepository
import cyvatix.shared.cashbackconfig.domain.SetCashbackInfoCloseTimeUseCase
import cyvatix.shared.citizenship.api.UserCitizenshipRepository
import cyvatix.shared.locale.data.repository.CurrentLocaleRepositoryImpl
import cyvatix.shared.notifications.NotificationUtils
import cyvatix.shared.statistics.api.StatsPrefsRepository
import cyvatix.shared.travelrestrictions.restrictiondetails.domain.repository.RestrictionsRepository
import ru.cyvatix.shared.region.data.RegionPreferencesRepository

/**
 * What one ticket screen's component takes from the program: the app's services (from [TravelApp],
 * the search engine and [TicketSharedDependencies]) and the screen's own ticket, search info and
 * [router].
 */
internal class TicketScreenDependencies(
    private val app: TravelApp,
    private val params: TicketInitialParams,
    private val router: TicketRouter,
    private val isSubscription: Boolean = false,
) : TicketDependencies, SubscriptionTicketDependencies {
    /**
     * Read on every use rather than stored, so each call sees whatever
     * SearchEngineDependencies.get() returns at that moment.
     */
    private val engine get() = SearchEngineDependencies.get()
    /**
     * Also looked up through the app on each use; this is the same TicketSharedDependencies that
     * builds this class.
     */
    private val shared get() = app.ticketSharedDependencies
    /**
     * Opens the same private preferences file on each access, so every repository built over it
     * here reads and writes one shared file.
     */
    private val preferences get() = app.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    /**
     * Built once per instance, so the screen gets a single TicketDataRepository however often
     * getTicketDataRepository is called.
     */
    private val screenTicketData by lazy {
        // Subscription screens take the ticket from the stored subscription tickets by its sign
        // alone and ignore searchSign. Search screens look it up in the search's last result and
        // pass params.source, which makes findTicket build the directs schedule too.
        TicketDataRepository { searchSign, ticketSign ->
            if (isSubscription) shared.subscriptionTickets.get(ticketSign) else shared.findTicket(searchSign, ticketSign, source = params.source)
        }
    }
    /**
     * Shared by getCashbackInfoCloseTimeRepository and getSetCashbackInfoCloseTimeUseCase, so the
     * use case writes to the same repository object that the screen reads.
     */
    private val cashbackInfoCloseTime by lazy { CashbackInfoCloseTimeRepository(preferences) }
    /**
     * Kept as one instance, so getGetTravelRestrictionsFilterUseCase and the enable use case work
     * with the same object.
     */
    private val getTravelRestrictionsFilter by lazy { GetTravelRestrictionsFilterUseCase(engine.filters.filtersRepository) }

    override fun getAbTestRepository() = app.abTestRepository
    override fun getAddTicketToSubscriptionsUseCase() = AddTicketToSubscriptionsUseCase(shared.commonSubscriptionsRepository) {
        // Following a price needs a signed-in user, and the app's sign-in is a stand-in that never signs in.
        if (!app.authRepository.isLoggedIn()) throw NotAuthorizedException()
    }
    override fun getAircraftsRepository() = app.aircraftsRepository
    override fun getAircraftsService() = app.aircraftsService
    override fun getAppBuildInfo() = app.buildInfo
    override fun getAppPreferences() = app.appPreferences
    override fun getAppRouter() = app.appRouter
    override fun getApplication() = app
    override fun getAuthRepository() = app.authRepository
    /**
     * Closing the bank-cards chooser just steps back in the app router.
     */
    override fun getBankCardsChooserRouter() = BankCardsChooserRouter { app.appRouter.back() }
    override fun getBuyRepository() = app.legacyAppComponent.buyRepository
    override fun getCalculateAndSaveFilteredResultsUseCase() = engine.calculateAndSaveFilteredResults
    /**
     * Passes a bound method reference, so the remote config is asked whenever the repository
     * invokes it, not once here.
     */
    override fun getCashbackConfigRepository() = CashbackConfigRepository(app.remoteConfigRepository::getCashbackConfig)
    override fun getCashbackInfoCloseTimeRepository() = cashbackInfoCloseTime
    /**
     * Built anew on each call, like the stats and screenshot-tooltip repositories. All of them are
     * backed by the same preferences file, so separate instances see the same stored values.
     */
    override fun getChannelsInformerRepository() = ChannelsInformerRepository(preferences)
    override fun getClipboardRepository() = ClipboardRepository(app)
    override fun getCommonSubscriptionsRepository() = shared.commonSubscriptionsRepository
    override fun getCreateHeadFilterUseCase() = engine.filters.createHeadFilter
    /**
     * Hands over the TicketSubscriptionParams constructor as the factory for subscription params.
     */
    override fun getCreateTicketSubscriptionParams() = CreateTicketSubscriptionParams(::TicketSubscriptionParams)
    override fun getCurrenciesRepository() = app.currenciesRepository
    override fun getCurrencyPriceConverter() = app.currencyPriceConverter
    override fun getCurrencyRatesRepository() = engine.currencyRatesRepository
    override fun getCurrentForegroundSearchSignRepository() = engine.currentForegroundSearchSignRepository
    /**
     * Creates a new CurrentLocaleRepositoryImpl on every call; getLocaleRepository returns the
     * same kind of object.
     */
    override fun getCurrentLocaleRepository() = CurrentLocaleRepositoryImpl()
    override fun getDateTimeFormatterFactory() = app.dateTimeFormatterFactory
    override fun getDeviceDataProvider() = app.legacyAppComponent.deviceDataProvider
    /**
     * Combines the shared filter getter with the engine's recalculation, so enabling goes through
     * the same getter object that this class hands out.
     */
    override fun getEnableTravelRestrictionsFilterUseCase() =
        EnableTravelRestrictionsFilterUseCase(getTravelRestrictionsFilter, engine.calculateAndSaveFilteredResults)
    override fun getFiltersRepository() = engine.filters.filtersRepository
    override fun getGatesDowngradeRepositoryV1() = app.gatesDowngradeRepository
    override fun getGetTravelRestrictionsFilterUseCase() = getTravelRestrictionsFilter
    override fun getGetUserRegionOrDefaultUseCase() = app.getUserRegionOrDefault
    override fun getIxreNiaStatistics() = app.ixreNiaStatistics
    override fun getLegacyTicketSubscriptionsRepository() = app.legacyAppComponent.legacyTicketSubscriptionsRepository
    override fun getLocaleRepository() = CurrentLocaleRepositoryImpl()
    override fun getMeasureFormatterFactory() = app.measureFormatterFactory
    override fun getMediaBannerRepository() = shared.mediaBannerRepository
    // The app loads no banner pages ahead: a banner shows once the ad network gives it.
    override fun getMediaBannerWebPageLoader() = MediaBannerWebPageLoader { true }
    override fun getNotificationUtils() = NotificationUtils(app)
    override fun getNumericalFormatterFactory() = app.numericalFormatterFactory
    /**
     * A new ProfileFeatureDependencies is made on each call to reach the profile's repository.
     */
    override fun getPaymentMethodsRepository(): PaymentMethodsRepository {
        val repository = ProfileFeatureDependencies(app).paymentMethodsRepository
        // The object adds no members of its own. Every member comes by delegation from the profile
        // feature's repository, which lets it stand as this context's PaymentMethodsRepository.
        return object : PaymentMethodsRepository, cyvatix.context.profile.feature.paymentmethods.domain.repository.PaymentMethodsRepository by repository {}
    }
    override fun getPerformanceTracker() = shared.performanceTracker
    override fun getPlacesRepository() = cyvatix.library.travelsdk.searchform.di.SearchFormGlobalDependencies.get().placesRepository
    override fun getPremiumStatisticsTracker() = PremiumStatisticsTracker(app.statisticsTracker)
    override fun getPriceFormatter() = PriceFormatter(app.currenciesRepository)
    override fun getRequiredTicketsRepository() = engine.requiredTicketsRepository
    /**
     * The lambda yields null for whatever it is given.
     */
    override fun getRestrictionsRepository() = RestrictionsRepository { null }
    override fun getScreenshotDetector() = ScreenshotDetector()
    override fun getSearchCommonParamsProvider() = app.searchStatistics.searchCommonParamsProvider
    override fun getSearchGlobalErrorHandler() = engine.searchGlobalErrorHandler
    override fun getSearchRepository() = engine.searchRepository
    override fun getSearchResultRepository() = engine.searchResultRepository
    override fun getSearchStatistics() = app.searchStatistics
    override fun getSetCashbackInfoCloseTimeUseCase() = SetCashbackInfoCloseTimeUseCase(cashbackInfoCloseTime)
    override fun getSizeFormatter() = SizeFormatterImpl()
    /**
     * Builds the use case from the engine's search start, search recycling and current foreground
     * sign, all read from the engine at the time of this call.
     */
    override fun getStartForegroundSearchAndRecyclePreviousUseCase() =
        StartForegroundSearchAndRecyclePreviousUseCase(engine.startSearchUseCase, engine.recycleSearch, engine.currentForegroundSearchSignRepository)
    override fun getStatisticsTracker() = app.statisticsTracker
    override fun getStatsPrefsRepository() = StatsPrefsRepository(preferences)
    override fun getStringProvider() = StringProvider(app)
    override fun getSubscribeTicketPendingRepository() = shared.subscribeTicketPendingRepository
    override fun getSubscriptionRepository() = app.subscriptionRepository
    override fun getSubscriptionTasksRepository() = app.legacyAppComponent.subscriptionTasksRepository
    override fun getTicketDataRepository() = screenTicketData
    /**
     * The shared store of subscription tickets itself: the one that screenTicketData reads on
     * subscription screens.
     */
    override fun getTicketDataSource() = shared.subscriptionTickets
    override fun getSubscriptionsUpdateRepository() = app.legacyAppComponent.subscriptionsUpdateRepository
    override fun getTicketRouter() = router
    /**
     * Binds the search info to this screen's searchSign. The region lambda reads the user's region
     * code each time it is invoked.
     */
    override fun getTicketSearchInfoDataSource() = TicketSearchInfoDataSource(
        params.searchSign, engine.searchRepository, engine.searchResultRepository,
    ) { app.getUserRegionOrDefault().code }
    override fun getTicketSharingImageGenerator() = shared.ticketSharingImageGenerator
    override fun getTicketSharingLauncher() = shared.ticketSharingLauncher
    override fun getTicketSharingParamsRepository() = shared.ticketSharingParamsRepository
    override fun getTicketSharingRepository() = shared.ticketSharingRepository
    /**
     * Maps the "host" placeholder to the build's search server URL.
     */
    override fun getUrlPlaceholdersRepository() = UrlPlaceholdersRepository(mapOf("host" to app.buildInfo.searchServerUrl))
    // Links stay as they are: the app has no link shortener.
    override fun getUrlShortener() = UrlShortener { it }
    override fun getUserCitizenshipRepository() = object : UserCitizenshipRepository {
        // An empty stored citizenship is reported as null, so callers see no citizenship rather
        // than a blank code.
        override fun getCitizenship(): String? = app.appPreferences.citizenship.value.ifEmpty { null }
    }
    override fun getUserIdentificationPrefs() = app.userIdentificationPrefs
    override fun getUserRegionRepository() = RegionPreferencesRepository(app)
    override fun isSearchExpiredUseCase() = engine.isSearchExpired
    override fun isSearchV3EnabledUseCase() = engine.isSearchV3Enabled
    override fun isShowScreenshotTooltipRepository() = IsShowScreenshotTooltipRepository(preferences)

    private companion object {
        // The name of the one preferences file behind every preferences-backed object of this
        // class.
        const val PREFERENCES = "ticket_details"
    }
}
