/*
 * Wires the older screens' services by hand from the TravelApp's shared objects and from the
 * engine and search form dependency holders. Most services are lazy properties, built on first
 * read and then reused, and many depend on each other: the database manager feeds the
 * subscriptions handler, which feeds the ticket, direction, update and outdated repositories.
 * Properties built with apply get their collaborators assigned as fields right after construction,
 * so each is complete before its lazy returns it. The view model and presenter functions build new
 * instances on every call but share the lazy services.
 */
package ru.cyvatix.di

import cyvatix.context.premium.shared.statistics.domain.entity.PremiumScreenSource
import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.premium.shared.statistics.domain.usecase.TrackPremiumEntryPointShownEventUseCase
import cyvatix.shared.guestia.domain.usecase.GetProfileUseCase
import ru.cyvatix.context.onboarding.premium.PremiumOnboardingRouter
import ru.cyvatix.context.onboarding.premium.domain.ProfilePromoStatisticParamsProvider
import ru.cyvatix.context.onboarding.premium.domain.TrackPremiumOnboardingShownEventUseCase
import ru.cyvatix.context.onboarding.premium.domain.TrackShowMoreClickedEventUseCase
import ru.cyvatix.context.onboarding.premium.view.PremiumOnboardingViewModel
import com.jakewharton.rxrelay2.PublishRelay
import cyvatix.context.flights.general.shared.engine.impl.di.SearchEngineDependencies
import cyvatix.context.flights.general.shared.engine.usecase.params.GetSearchParamsUseCase
import cyvatix.context.flights.general.shared.engine.usecase.status.GetSearchStatusUseCase
import cyvatix.context.flights.general.shared.starter.domain.usecase.currentforeground.GetCurrentForegroundSearchSignUseCase
import cyvatix.context.subscriptions.shared.info.domain.usecase.UpdateCarriersUseCase
import cyvatix.context.subscriptions.shared.info.domain.usecase.UpdateGatesUseCase
import cyvatix.context.subscriptions.shared.pricealert.core.data.datasource.PriceAlertRetrofitDataSource
import cyvatix.library.travelsdk.searchform.di.SearchFormGlobalDependencies
import cyvatix.shared.device.DeviceDataProvider
import ru.cyvatix.repositories.searching.subscriptions.StartSearchAndObserveSearchEventsUseCase
import ru.cyvatix.repositories.subscriptions.DirectionSubscriptionsRepository
import ru.cyvatix.repositories.subscriptions.SubscriptionTasksRepository
import ru.cyvatix.repositories.subscriptions.SubscriptionsOutdatedRemovingEvent
import ru.cyvatix.repositories.subscriptions.SubscriptionsUpdateRepository
import cyvatix.shared.identification.domain.entity.UserIdentificationToken
import cyvatix.shared.identification.domain.repository.UserIdentificationRepository
import ru.cyvatix.hotels.HotelsSearchInteractor
import com.calbelor.sdk.model.Search
import ru.cyvatix.search.AsClientDeviceInfoParams
import ru.cyvatix.search.GetSubscribedTicketsBySearchParamsUseCaseImpl
import ru.cyvatix.repositories.subscriptions.LegacyTicketSubscriptionsRepository
import cyvatix.context.flights.general.shared.starter.domain.usecase.GetSubscribedTicketsBySearchParamsUseCase
import com.ixdelia.utils.network.ClientDeviceInfoParams
import ru.cyvatix.screen.currencies.CurrenciesInteractor
import ru.cyvatix.screen.currencies.CurrenciesMosbyPresenter
import ru.cyvatix.screen.currencies.CurrenciesRouter
import ru.cyvatix.screen.subscriptionsall.domain.OutdatedSubscriptionsRepository
import ru.cyvatix.shared.region.data.DeviceRegionRepositoryImpl
import cyvatix.context.flights.general.shared.starter.domain.usecase.currentforeground.IsAnyForegroundSearchRunningUseCase
import ru.cyvatix.screen.subscriptionsall.domain.mapping.AllSubscriptionsDirectionsRepository
import ru.cyvatix.db.CyvatixDbManager
import ru.cyvatix.repositories.settings.SettingsRepository
import ru.cyvatix.screen.subscriptionsall.domain.mapping.AllSubscriptionsCommonRepository
import ru.cyvatix.subscriptions.SubscriptionsDBHandler
import ru.cyvatix.shared.region.data.RegionPreferencesRepository
import ru.cyvatix.shared.region.domain.usecase.GetUserRegionUseCase
import cyvatix.context.flights.results.shared.brandticket.datasource.BrandTicketDataSource
import cyvatix.context.flights.results.shared.brandticket.repository.BrandTicketRepository
import cyvatix.flights.booking.api.BuyApi
import cyvatix.flights.booking.api.repository.BuyRepository
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import ru.cyvatix.ads.brandticket.BrandTicketReplaceParamsProvider
import ru.cyvatix.ads.brandticket.BrandTicketUtmParamsProvider
import ru.cyvatix.repositories.buy.BuyRepositoryImpl

/**
 * The services of the app's older screens (settings, premium onboarding, price subscriptions),
 * made once from the application's shared ones.
 */
class LegacyAppComponent(private val app: TravelApp) {

    /**
     * Region read from the region preferences; the settings and the currencies screen share this
     * one instance.
     */
    val getUserRegion by lazy { GetUserRegionUseCase(RegionPreferencesRepository(app)) }
    /**
     * Needs getUserRegion, so reading this first also builds the region use case.
     */
    val settingsRepository by lazy { SettingsRepository(getUserRegion, app.appPreferences) }

    /** Nobody signs in to this app yet, so there is no profile. */
    val getProfile by lazy { GetProfileUseCase { null } }
    /**
     * Both onboarding tracking use cases share this provider, whose profile source always returns
     * null.
     */
    private val promoParams by lazy { ProfilePromoStatisticParamsProvider(getProfile) }

    /**
     * A new view model on each call; only promoParams and the app's shared objects carry over
     * between calls.
     */
    fun premiumOnboardingViewModel() = PremiumOnboardingViewModel(
        router = PremiumOnboardingRouter(app.appRouter) {
            // The router's second argument opens the premium purchase landing with
            // ONBOARDING_MORE_PROMO as the screen source.
            app.premiumPurchaseNavigator.openLanding(PremiumScreenSource.ONBOARDING_MORE_PROMO)
        },
        appPreferences = app.appPreferences,
        trackPremiumOnboardingShownEvent = TrackPremiumOnboardingShownEventUseCase(app.statisticsTracker, promoParams),
        trackShowMoreClickedEvent = TrackShowMoreClickedEventUseCase(app.statisticsTracker, promoParams),
        trackEntryPointShownEvent = TrackPremiumEntryPointShownEventUseCase(app.statisticsTracker),
    )

    /** The app's database and the price subscriptions kept in it. */
    val dbManager by lazy { CyvatixDbManager(app) }
    /**
     * Shares dbManager, so every subscriptions repository below reads and writes the same
     * database.
     */
    val subscriptionsDBHandler by lazy { SubscriptionsDBHandler(dbManager) }

    val allSubscriptionsCommonRepository by lazy {
        AllSubscriptionsCommonRepository().apply {
            // The places repository comes from the search form's global dependencies at the moment
            // this property is first read.
            blockingPlacesRepository = SearchFormGlobalDependencies.get().placesRepository
        }
    }

    /**
     * Built on the shared DB handler; the subscribed-ticket lookup for the results goes through
     * it.
     */
    val legacyTicketSubscriptionsRepository by lazy { LegacyTicketSubscriptionsRepository(subscriptionsDBHandler) }

    /** For the results: which of a search's tickets have a price subscription. */
    val getSubscribedTicketsBySearchParams: GetSubscribedTicketsBySearchParamsUseCase by lazy {
        GetSubscribedTicketsBySearchParamsUseCaseImpl(legacyTicketSubscriptionsRepository)
    }

    /**
     * One device data provider, built with the build's affiliate marker and shared by the
     * direction, outdated-subscription and buy repositories.
     */
    val deviceDataProvider by lazy { DeviceDataProvider(app, app.buildInfo.affiliateMarker) }
    /**
     * Price-alert client on the server URL from the build info, shared by adding, removing and
     * outdated cleanup.
     */
    val priceAlertDataSource by lazy { PriceAlertRetrofitDataSource(app.buildInfo.priceAlertServerUrl) }
    /**
     * One task list shared by the direction repository and allSubscriptionsDirectionsRepository,
     * so both look at the same pending tasks.
     */
    val subscriptionTasksRepository by lazy { SubscriptionTasksRepository() }
    val directionSubscriptionsRepository by lazy {
        DirectionSubscriptionsRepository(priceAlertDataSource, subscriptionsDBHandler, subscriptionTasksRepository, deviceDataProvider)
    }

    /** Refreshes a subscription's prices with a search of the flight search engine. */
    val subscriptionsUpdateRepository by lazy {
        // Engine services come from the search engine's global holder, read once when this lazy is
        // first evaluated.
        val engine = SearchEngineDependencies.get()
        // Update state goes to its own preferences file (mode 0 is MODE_PRIVATE); gates and
        // carriers are refreshed through the same DB handler as the subscriptions.
        SubscriptionsUpdateRepository(
            subscriptionsDBHandler,
            app.getSharedPreferences("subscriptions_update", 0),
            UpdateGatesUseCase(subscriptionsDBHandler),
            UpdateCarriersUseCase(subscriptionsDBHandler),
            StartSearchAndObserveSearchEventsUseCase(engine.startSearchUseCase, engine.searchRepository, engine.searchResultRepository, app.currencyPriceConverter),
        )
    }

    val allSubscriptionsDirectionsRepository by lazy {
        val engine = SearchEngineDependencies.get()
        // Collaborators are set as fields after construction. The direction, update, task and
        // common repositories are the shared lazy instances, so reading this builds them too. The
        // three engine use cases are new ones over the engine's repositories.
        AllSubscriptionsDirectionsRepository().apply {
            directionSubscriptionsRepository = this@LegacyAppComponent.directionSubscriptionsRepository
            subscriptionsUpdateRepository = this@LegacyAppComponent.subscriptionsUpdateRepository
            subscriptionTasksRepository = this@LegacyAppComponent.subscriptionTasksRepository
            allSubscriptionsCommonRepository = this@LegacyAppComponent.allSubscriptionsCommonRepository
            getCurrentForegroundSearchSign = GetCurrentForegroundSearchSignUseCase(engine.currentForegroundSearchSignRepository)
            getSearchStatus = GetSearchStatusUseCase(engine.searchRepository)
            getSearchParams = GetSearchParamsUseCase(engine.searchRepository)
        }
    }

    val outdatedSubscriptionsRepository by lazy {
        // One relay is given as both the sink and the observable, so events pushed into
        // outdatedRemovingRelay come out of outdatedRemovingObservable; a PublishRelay reaches
        // only subscribers present at that moment.
        val relay = PublishRelay.create<SubscriptionsOutdatedRemovingEvent>()
        OutdatedSubscriptionsRepository().apply {
            priceAlertRetrofitDataSource = priceAlertDataSource
            subscriptionsDBHandler = this@LegacyAppComponent.subscriptionsDBHandler
            outdatedRemovingRelay = relay
            outdatedRemovingObservable = relay
            deviceDataProvider = this@LegacyAppComponent.deviceDataProvider
        }
    }

    /** The brand tickets' ads of each search: the results keep them, buying reads their params. */
    val brandTicketRepository by lazy { BrandTicketRepository(BrandTicketDataSource()) }

    /** Buying: where the booking server sends the buyer for an offer. */
    val buyRepository: BuyRepository by lazy {
        // A new search-params use case over the engine's search repository, shared by the two
        // brand ticket providers.
        val getSearchParams = GetSearchParamsUseCase(SearchEngineDependencies.get().searchRepository)
        // The booking API is a Retrofit client on the booking server URL, with Gson bodies and
        // RxJava 2 call adapters; both brand ticket providers share brandTicketRepository.
        BuyRepositoryImpl(
            api = Retrofit.Builder()
                .baseUrl(app.buildInfo.bookingServerUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(BuyApi::class.java),
            brandTicketUtmParamsProvider = BrandTicketUtmParamsProvider(brandTicketRepository, getSearchParams),
            brandTicketReplaceParamsProvider = BrandTicketReplaceParamsProvider(brandTicketRepository, getSearchParams),
            dbManager = dbManager,
            deviceDataProvider = deviceDataProvider,
            buildInfo = app.buildInfo,
            getUserRegionOrDefault = app.getUserRegionOrDefault,
        )
    }

    /** Whether a hotels search runs: started, or with results that are not final yet. */
    private fun isHotelsSearchRunning(): Boolean = when (val search = app.hotelsSearchRepository.searchStream.value) {
        is Search.Started -> true
        is Search.Results -> !search.isFinal
        else -> false
    }

    /**
     * A new presenter on each call, given two separate running-search checks: one for the flight
     * engine's foreground search and one for the hotels search, whose check reads the hotels
     * search stream's current value each time it is asked.
     */
    internal fun currenciesPresenter(): CurrenciesMosbyPresenter {
        val engine = SearchEngineDependencies.get()
        return CurrenciesMosbyPresenter(
            appPreferences = app.appPreferences,
            currenciesInteractor = CurrenciesInteractor(app.appPreferences, getUserRegion, DeviceRegionRepositoryImpl(app)),
            isAnySearchRunning = IsAnyForegroundSearchRunningUseCase(
                engine.currentForegroundSearchSignRepository, GetSearchStatusUseCase(engine.searchRepository),
            ),
            searchHotelsInteractor = HotelsSearchInteractor(::isHotelsSearchRunning),
            router = CurrenciesRouter(app.appRouter),
        )
    }

    /** What the app's requests tell the server of this client, its device and regions. */
    val clientDeviceInfoParams: ClientDeviceInfoParams by lazy {
        // Regions come from two sources: the stored geo-IP region preferences and the device
        // region.
        AsClientDeviceInfoParams(
            context = app,
            buildInfo = app.buildInfo,
            userIdentificationRepository = object : UserIdentificationRepository {
                // A custom getter reads the token from the identification preferences on every
                // access rather than caching it, so a changed token is picked up.
                override val token get() = UserIdentificationToken(app.userIdentificationPrefs.getToken())
            },
            userTokenRelationRepository = app.userTokenRelationRepository,
            geoIpRegionRepository = RegionPreferencesRepository(app),
            deviceRegionRepository = DeviceRegionRepositoryImpl(app),
        )
    }

    /** At the app's start: settings whose default depends on the user's region. */
    fun onAppCreated() {
        // Reads settingsRepository, so its lazy region use case is built here at start-up.
        settingsRepository.setUpTotalPricePerPassenger()
    }
}
