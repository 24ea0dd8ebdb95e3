/*
 * Builds the app's shared services as properties of an abstract Application, nearly all of them
 * lazy, so each is created on its first read and then shared. dependenciesProvider gathers these
 * services, and anonymous objects that implement each feature's dependency interface over them,
 * into one DependenciesContainer that the screens query. onCreate then runs start-up in a fixed
 * order. It validates identification, starts both remote configs and reads the A/B test states.
 * Next it initialises the global SearchEngineDependencies and SearchFormGlobalDependencies, which
 * later lazy properties read through get(). After that it attaches the search statistics observer,
 * refreshes the aircraft cache, sets the image base URLs and starts the hotels analytics.
 */
package com.quaberen.travel.sdk

import android.app.Application
import android.content.Intent
import com.facebook.drawee.backends.pipeline.Fresco
import com.ixdelia.core.featureflags.FeatureFlagsDefaultValueStorage
import com.ixdelia.core.featureflags.FeatureFlagsRepository
import com.ixdelia.utils.AppBuildInfo
import com.ixdelia.utils.BuildInfo
import com.quaberen.travel.sdk.di.module.RemoteConfigModule
import cyvatix.common.network.placeholders.interceptor.UrlPlaceholdersInterceptor
import cyvatix.context.devsettings.shared.preferences.DevSettings
import cyvatix.shared.flagr.data.datasource.LocalFlagsDataSource
import cyvatix.shared.flagr.data.datasource.SessionFlagsDataSource
import cyvatix.shared.flagr.domain.usecase.TrackFlagrFetchFailedUseCase
import cyvatix.shared.flagr.domain.usecase.TrackFlagrFetchSuccessfulUseCase
import cyvatix.shared.identification.data.datasource.UserIdentificationPrefsDataSource
import cyvatix.shared.identification.data.repository.IdentificationData
import cyvatix.shared.identification.data.repository.IdentificationDataValidator
import cyvatix.shared.identification.data.repository.UserIdentificationPrefs
import cyvatix.shared.identification.data.repository.UserTokenRelationRepositoryImpl
import cyvatix.shared.ixrenia.IxreNiaStatistics
import cyvatix.shared.ixrenia.events.domain.TrackFiltersAppliedIxreNiaEventUseCase
import cyvatix.shared.ixrenia.events.domain.TrackOpenTicketBookingIxreNiaEventUseCase
import cyvatix.shared.ixrenia.events.domain.TrackSearchStartedIxreNiaEventUseCase
import cyvatix.shared.ixrenia.events.domain.TrackTicketOpenedIxreNiaEventUseCase
import cyvatix.shared.ixrenia.impl.IxreNiaStatisticsImpl
import cyvatix.shared.launch.LaunchIntentHolder
import cyvatix.shared.places.domain.GetCountryCodeUseCase
import cyvatix.shared.preferences.AppPreferences
import cyvatix.shared.statistics.api.CompositeTracker
import cyvatix.shared.statistics.api.CustomTrackerInvocationHandler
import cyvatix.shared.statistics.propertytracker.PropertyTracker
import cyvatix.shared.statistics.stub.LoggingTrackerDelegate
import okhttp3.OkHttpClient
import ru.cyvatix.abtests.AbTest
import ru.cyvatix.abtests.usecase.GetTestStatesUseCaseImpl
import ru.cyvatix.core.remoteconfig.RemoteConfigLogger
import cyvatix.library.travelsdk.searchform.di.SearchFormGlobalDependencies
import cyvatix.context.flights.general.shared.engine.impl.di.SearchEngineDependencies
import cyvatix.library.navigation.AppRouter
import cyvatix.shared.currencies.usecase.GetCurrencySymbolUseCase
import cyvatix.shared.formatter.date.DateTimeFormatterFactory
import cyvatix.shared.formatter.date.icu.IcuDateTimeFormatterFactory
import cyvatix.shared.formatter.date.pattern.DateTimePatterns
import cyvatix.shared.formatter.measure.MeasureFormatterFactory
import cyvatix.shared.formatter.measure.factory.icu.IcuMeasureFormatterFactory
import cyvatix.shared.formatter.numerical.NumericalFormatterFactory
import cyvatix.shared.formatter.numerical.icu.IcuNumericalFormatterFactory
import cyvatix.shared.minprices.MinPricesService
import cyvatix.shared.minprices.MinPricesServiceImpl
import cyvatix.shared.preferences.usecase.GetUserUnitSystemUseCase
import okhttp3.HttpUrl.Companion.toHttpUrl
import cyvatix.library.dependencies.DependenciesContainer
import cyvatix.library.dependencies.DependenciesProvider
import cyvatix.library.dependencies.HasDependenciesProvider
import cyvatix.library.travelsdk.searchform.di.HistoryDependencies
import cyvatix.shared.priceutils.PriceUtil
import cyvatix.shared.base.BaseFragmentDependencies
import cyvatix.shared.base.router.BaseActivityProvider
import ru.cyvatix.di.LegacyAppComponent
import ru.cyvatix.navigation.MainTabsProvider
import cyvatix.profile.home.di.ProfileFeatureDependencies
import cyvatix.profile.auth.api.domain.entity.LoginStatisticsSource
import cyvatix.profile.auth.api.ui.model.AuthScreenPreset
import cyvatix.profile.auth.impl.ui.AuthFragment
import ru.cyvatix.shared.region.domain.usecase.GetUserRegionOrDefaultUseCase
import java.lang.reflect.Proxy
import cyvatix.search.shared.aircrafts.AircraftsRepository
import cyvatix.search.shared.aircrafts.AircraftsRepositoryImpl
import cyvatix.search.shared.aircrafts.AircraftsService
import cyvatix.search.shared.aircrafts.source.AircraftStorage
import com.calbelor.analytics.app.AppAnalytics
import com.calbelor.analytics.app.AppAnalyticsData
import com.calbelor.analytics.search.SearchAnalytics
import com.calbelor.analytics.search.SearchAnalyticsData
import com.calbelor.analytics.search.SearchAnalyticsInteractor
import com.calbelor.analytics.search.SearchAnalyticsPreferences
import com.calbelor.api.CalbelorApi
import com.calbelor.api.model.City
import com.calbelor.core.location.LastKnownLocationProvider
import com.calbelor.core.location.NearestLocationsProvider
import com.calbelor.core.location.kotlin.simpleDistanceTo
import com.calbelor.core.location.kotlin.toCoordinates
import com.calbelor.core.profile.preferences.ProfilePreferences
import com.calbelor.core.search.priceformatter.CurrencySignFormatter
import com.calbelor.core.search.priceformatter.PriceFormatter
import com.calbelor.core.search.progress.SearchProgressBarInteractor
import com.calbelor.sdk.model.Search
import com.calbelor.ui.screen.hotel.HotelScreenDependencies
import com.ixdelia.utils.DeviceInfo
import com.ixdelia.utils.resources.StringProvider
import com.ixdelia.utils.resources.ValueProvider
import com.ixdelia.utils.rx.RxSchedulers
import android.location.Location
import ru.cyvatix.abtests.AbTestRepository
import com.calbelor.api.ImageUrlProvider
import com.calbelor.core.filters.FiltersRepository
import com.calbelor.core.location.LocationProvider
import com.calbelor.core.location.provider.GooglePlayServicesLocationProvider
import com.calbelor.core.profile.preferences.ProfilePreferencesImpl
import com.calbelor.core.search.priceformatter.CurrencySignFormatterImpl
import com.calbelor.core.search.priceformatter.PriceFormatterImpl
import com.calbelor.core.developer.preferences.DeveloperPreferences
import com.calbelor.sdk.CurrencyRepository
import com.calbelor.sdk.SearchPreferences
import com.calbelor.sdk.SearchRepository
import com.calbelor.sdk.impl.CurrencyRepositoryImpl
import com.calbelor.sdk.impl.SearchRepositoryImpl
import cyvatix.library.cache.keyvalue.delegate.PreferenceDelegate
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.MainScope
import location.DeviceLocationProvider
import cyvatix.flights.search.flightinfo.domain.FlightInfoInteractor
import cyvatix.flights.search.flightinfo.di.FlightInfoAppDependencies
import cyvatix.flights.search.virtualinterline.informer.di.VirtualInterlineInformerAppDependencies
import cyvatix.flights.search.statistics.SearchStatistics
import cyvatix.flights.search.gatesdowngrade.GatesDowngradeRepositoryV1
import cyvatix.flights.search.statistics.StatisticsSearchScopeObserver
import cyvatix.flights.search.statistics.params.common.SearchCommonParamsProvider
import cyvatix.context.premium.purchase.PremiumPurchaseNavigator
import context.trap.shared.feed.ui.TrapCityFeedFragment
import context.trap.shared.feed.ui.TrapCityFeedRouter
import cyvatix.context.trap.shared.data.TrapApi
import cyvatix.context.premium.feature.cashback.CashbackScreens
import cyvatix.context.premium.feature.cashback.data.CashbackRepository
import cyvatix.context.premium.purchase.PremiumScreens
import cyvatix.context.premium.purchase.ui.di.PremiumPurchaseDependencies
import cyvatix.context.premium.shared.subscription.data.SubscriptionRepositoryImpl
import cyvatix.context.premium.shared.subscription.data.datasource.SubscriptionApi
import cyvatix.context.premium.shared.subscription.domain.repository.SubscriptionRepository
import com.calbelor.ui.screen.searchform.premium.HotelSearchFormPremiumDependencies
import com.calbelor.ui.screen.searchform.root.RootSearchFormDependencies
import cyvatix.context.premium.shared.premiumconfig.domain.model.HotelsTabConfig
import cyvatix.context.premium.shared.statistics.domain.entity.PremiumScreenSource
import cyvatix.context.premium.shared.subscription.domain.entity.Rate
import cyvatix.context.premium.shared.subscription.domain.entity.Subscriber
import cyvatix.context.premium.shared.subscription.domain.usecase.IsActivePremiumSubscriberUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.IsPremiumTierIdUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.IsSubscriptionActiveUseCase
import ru.cyvatix.shared.region.domain.entity.CountryIso
import cyvatix.shared.auth.domain.repository.AuthRepository
import cyvatix.shared.statistics.api.StatisticsTracker
import cyvatix.context.flights.ticket.shared.di.TicketSharedDependencies
import cyvatix.shared.currencies.CurrenciesRepository
import cyvatix.shared.priceutils.CurrencyPriceConverter

/**
 * The application base of an app built on the travel SDK: the app gives its [config], and this
 * class builds the app's shared services at start.
 */
abstract class TravelApp : Application(), HasDependenciesProvider {

    /**
     * Supplied by the subclass; onCreate reads its tabs to build tabsProvider, so it must be ready
     * by the time super.onCreate returns.
     */
    abstract val config: Config

    /** The build's settings, read once at start. */
    open val buildInfo: AppBuildInfo = AppBuildInfo()

    /** The router of the screen that hosts the tabs; that screen attaches itself to it. */
    val appRouter: AppRouter by lazy { AppRouter() }

    /** The BaseActivity created last, for routers that act on it. */
    val baseActivityProvider = BaseActivityProvider()

    /** What the app's screens find through getDependenciesProvider. */
    override val dependenciesProvider: DependenciesProvider by lazy {
        // The values listed here are read when this lazy block first runs, so the first read of
        // dependenciesProvider also creates every hotels service, premiumScreens, cashbackScreens
        // and ticketSharedDependencies. The anonymous objects read the app's properties again on
        // each call.
        DependenciesContainer(
            object : BaseFragmentDependencies {
                // Hands out the app itself, so the fragment dependencies share this single
                // instance.
                override fun application(): Application = this@TravelApp

                override fun appRouter(): AppRouter = appRouter
            },
            object : HistoryDependencies {
                // Each call returns the app's single lazy instance, not a new one.
                override fun appPreferences(): AppPreferences = appPreferences

                override fun priceUtil(): PriceUtil = priceUtil
            },
            ProfileFeatureDependencies(this),
            FlightInfoAppDependencies(this),
            VirtualInterlineInformerAppDependencies(this),
            hotelsSearchRepository,
            hotelsSearchPreferences,
            hotelsProfilePreferences,
            hotelsCurrencyRepository,
            hotelsPriceFormatter,
            hotelsCurrencySignFormatter,
            hotelsLocationProvider,
            hotelsFiltersRepository,
            premiumScreens,
            cashbackScreens,
            object : TrapCityFeedFragment.Dependencies, TrapCityFeedRouter {
                // Each method here forwards to an app-level property, so the feed shares the app's
                // API client, tracker and formatter.
                override fun trapApi() = trapApi
                override fun statisticsTracker() = statisticsTracker
                override fun numericalFormatterFactory() = numericalFormatterFactory
                // Read on every call, so the feed follows a currency change; for example, a stored
                // "eur" is passed on as "EUR".
                override fun currencyCode() = appPreferences.currency.value.uppercase()
                // The same object also implements TrapCityFeedRouter, so it returns itself as the
                // router.
                override fun trapCityFeedRouter() = this
                override fun back() {
                    // Going back from the feed is whatever the shared appRouter does on back.
                    appRouter.back()
                }
            },
            object : HotelSearchFormPremiumDependencies {
                // The premium form sees the same build settings as the rest of the app.
                override fun buildInfo(): BuildInfo = buildInfo
                // Runs the shared region use case on every call, so it reflects the preference
                // stored at that moment.
                override fun getUserRegion(): CountryIso = getUserRegionOrDefault()
                // The hotels tab's attachment lists the regions (comma-separated) where premium is free.
                override fun isFreeUserRegion(): (String) -> Boolean = { region ->
                    region in remoteConfigRepository.getHotelsTabConfig()["free_regions"].orEmpty().split(',')
                }
                // The map is converted on each call, so a config fetched after start-up is picked
                // up without a restart.
                override fun getHotelsTabConfig(): HotelsTabConfig =
                    HotelsTabConfig.from(remoteConfigRepository.getHotelsTabConfig())
                // The navigator opens the premium landing tagged with the hotels search form as
                // its source, so statistics can tell where the purchase began.
                override fun cashbackOfferNavigator() = HotelSearchFormPremiumDependencies.CashbackOfferNavigator {
                    premiumPurchaseNavigator.openLanding(PremiumScreenSource.HOTELS_SEARCH_FORM)
                }
                // Reads whatever subscriber the repository already holds; null means it has none.
                override fun getSubscriberWithoutUpdate(): Subscriber? = subscriptionRepository.getSubscriberWithoutUpdate()
                // A premium tier whose subscription is no longer active.
                override fun isExpiredPremiumUser(): (Subscriber) -> Boolean = {
                    IsPremiumTierIdUseCase()(it.tier.id) && !IsSubscriptionActiveUseCase()(it)
                }
            },
            object : HotelScreenDependencies {
                // Nearly every method hands out an app-level lazy instance, so the hotel screen
                // shares state with the search form and filters.
                override fun appRouter(): AppRouter = appRouter
                override fun api(): CalbelorApi = hotelsApi
                // The same repository is given to the filters, progress bar and analytics
                // interactor, so they all see one search.
                override fun searchRepository(): SearchRepository = hotelsSearchRepository
                override fun filtersRepository(): FiltersRepository = hotelsFiltersRepository
                override fun searchProgressBarInteractor() = hotelsSearchProgressBarInteractor
                override fun priceFormatter(): PriceFormatter = hotelsPriceFormatter
                override fun currencySignFormatter(): CurrencySignFormatter = hotelsCurrencySignFormatter
                override fun profilePreferences(): ProfilePreferences = hotelsProfilePreferences
                override fun developerPreferences(): DeveloperPreferences = hotelsDeveloperPreferences
                // These two providers are the app's plain object fields, built at construction;
                // they reach lazy properties only when their methods run.
                override fun lastKnownLocationProvider(): LastKnownLocationProvider = hotelsLastKnownLocationProvider
                override fun nearestLocationsProvider(): NearestLocationsProvider = hotelsNearestLocationsProvider
                // The flagr-based A/B repository, the same one onCreate reads the test states
                // from.
                override fun abTestRepository(): AbTestRepository = abTestRepository
                override fun appAnalyticsData(): AppAnalyticsData = hotelsAppAnalyticsData
                override fun searchAnalyticsData(): SearchAnalyticsData = hotelsSearchAnalyticsData
                override fun searchAnalytics(): SearchAnalytics = hotelsSearchAnalytics
                override fun searchAnalyticsInteractor(): SearchAnalyticsInteractor = hotelsSearchAnalyticsInteractor
                override fun buildInfo(): BuildInfo = buildInfo
                // The composite tracker, so hotel events reach every tracking system.
                override fun statisticsTracker(): StatisticsTracker = statisticsTracker
                // These four build a new instance on every call, unlike the other methods, which
                // share one instance.
                override fun deviceInfo(): DeviceInfo = DeviceInfo(this@TravelApp)
                override fun stringProvider(): StringProvider = StringProvider(this@TravelApp)
                override fun valueProvider(): ValueProvider = ValueProvider(this@TravelApp)
                override fun rxSchedulers(): RxSchedulers = RxSchedulers()
            },
            object : RootSearchFormDependencies {
                // The search form's app type comes straight from the build settings.
                override fun appType(): BuildInfo.AppType = buildInfo.appType
                // No cashback offer is joined to the hotels search form yet.
                override fun cashbackRate(): Rate? = null
                // Kept in step with the null cashback rate above.
                override fun isCashbackAvailable(): Boolean = false
                // The hotels tab experiment counts as on whenever the config map has any entry at
                // all; an empty map means off.
                override fun isHotelsTabExpEnabled(): Boolean = remoteConfigRepository.getHotelsTabConfig().isNotEmpty()
                // True only when a stored subscriber exists and is an active premium subscriber; a
                // null subscriber skips let, and null == true gives false.
                override fun isPremiumSubscriptionLogoAllowed(): Boolean =
                    subscriptionRepository.getSubscriberWithoutUpdate()
                        ?.let(IsActivePremiumSubscriberUseCase(IsPremiumTierIdUseCase(), IsSubscriptionActiveUseCase())::invoke) == true
                // Built from the same config map as getHotelsTabConfig in the premium form.
                override fun hotelsTabConfig(): HotelsTabConfig = HotelsTabConfig.from(remoteConfigRepository.getHotelsTabConfig())
            },
            object : PremiumPurchaseDependencies {
                // The purchase flow navigates through the shared appRouter.
                override fun appRouter(): AppRouter = appRouter
                override fun subscriptionRepository(): SubscriptionRepository = subscriptionRepository
                // This is the app's auth repository, which always reports signed out.
                override fun authRepository(): AuthRepository = authRepository
                override fun measureFormatterFactory(): MeasureFormatterFactory = measureFormatterFactory
                override fun statisticsTracker(): StatisticsTracker = statisticsTracker
                // Each call creates a new auth fragment, tagged as a premium sign-in with the
                // premium preset.
                override fun authScreen() = AuthFragment.create(LoginStatisticsSource.PREMIUM, AuthScreenPreset.Premium)
            },
            ticketSharedDependencies,
        )
    }

    /** The user's currency, and prices of the search's default currency converted into it. */
    val currenciesRepository by lazy { CurrenciesRepository(appPreferences) }
    /**
     * Reads SearchEngineDependencies.get(), so its first read must come after
     * SearchEngineDependencies.init in onCreate; priceUtil defers it through a lambda for this
     * reason.
     */
    val currencyPriceConverter by lazy {
        CurrencyPriceConverter(SearchEngineDependencies.get().currencyRatesRepository, currenciesRepository)
    }

    /** The ticket screens' services: agencies, bank cards, sharing and booking. */
    val ticketSharedDependencies by lazy { TicketSharedDependencies(this) }

    /** Hotels: the hotels server's client, the search, its preferences, currencies and prices. */
    val appScope by lazy { MainScope() }
    /**
     * One client for the hotels server, built from the build's hotels URL and API token.
     */
    val hotelsApi by lazy { CalbelorApi(buildInfo.hotelsServerUrl, buildInfo.apiToken) }
    /**
     * The private "hotels" shared-preferences file, wrapped on appScope; the search, developer,
     * app and analytics preferences of hotels all store into it.
     */
    private val hotelsPreferences by lazy { PreferenceDelegate(appScope, getSharedPreferences("hotels", MODE_PRIVATE)) }
    /**
     * Keeps the last search's filters snapshot, which the filters repository restores from.
     */
    val hotelsSearchPreferences by lazy { SearchPreferences(hotelsPreferences) }
    /** Prices per night or per stay as the device's country shows them, in the app's currency. */
    val hotelsProfilePreferences: ProfilePreferences by lazy {
        // Delegates every member to ProfilePreferencesImpl except currency, which is replaced with
        // the app's own currency so hotels and flights show prices in one currency.
        object : ProfilePreferences by ProfilePreferencesImpl(this, appScope) {
            override val currency = appPreferences.currency
        }
    }
    /**
     * Fetches currency data from the hotels server through the shared client.
     */
    val hotelsCurrencyRepository: CurrencyRepository by lazy { CurrencyRepositoryImpl(hotelsApi) }
    /**
     * Both formatters combine the profile's currency with the currency repository, so they follow
     * the app's currency.
     */
    val hotelsPriceFormatter by lazy { PriceFormatterImpl(hotelsProfilePreferences, hotelsCurrencyRepository) }
    val hotelsCurrencySignFormatter by lazy { CurrencySignFormatterImpl(hotelsProfilePreferences, hotelsCurrencyRepository) }
    val hotelsSearchRepository: SearchRepository by lazy {
        // Runs its work on the io scheduler and takes a hotels-specific AppPreferences built over
        // the same hotels file; that type differs from the cyvatix AppPreferences used elsewhere.
        SearchRepositoryImpl(
            api = hotelsApi,
            searchPreferences = hotelsSearchPreferences,
            appPreferences = com.calbelor.app.preferences.AppPreferences(hotelsPreferences),
            developerPreferences = hotelsDeveloperPreferences,
            scheduler = Schedulers.io(),
        )
    }
    /**
     * Seeded from the last search's filters snapshot, so the filters come back from the previous
     * session.
     */
    val hotelsFiltersRepository by lazy { FiltersRepository(hotelsSearchRepository, hotelsSearchPreferences.lastSearchFiltersSnapshot) }
    /**
     * Stored in the same hotels file as the search preferences.
     */
    val hotelsDeveloperPreferences by lazy { DeveloperPreferences(hotelsPreferences) }
    /**
     * Follows the shared search repository to show the search's progress.
     */
    val hotelsSearchProgressBarInteractor by lazy { SearchProgressBarInteractor(hotelsSearchRepository) }
    /** The device's location as last known, without waiting for a new one. */
    val hotelsLastKnownLocationProvider = object : LastKnownLocationProvider {
        // Errors are turned into an empty result, which blockingGet returns as null. The call
        // blocks the calling thread until the provider answers.
        override fun lastKnownLocation(): Location? = hotelsLocationProvider.lastLocation().onErrorComplete().blockingGet()
    }
    /** The cities of the running search's hotels within 50 km of the device. */
    val hotelsNearestLocationsProvider = object : NearestLocationsProvider {
        // Returns null when the search is not in its results state or no location is known;
        // otherwise it returns a list, which may be empty.
        override fun getNearestLocations(): List<City>? {
            // Any search state other than Search.Results, such as one still running, gives null.
            val results = hotelsSearchRepository.searchStream.value as? Search.Results ?: return null
            // No known location means distances can't be measured, so the result is null.
            val device = hotelsLastKnownLocationProvider.lastKnownLocation()?.toCoordinates() ?: return null
            // Each city is counted once, and only cities whose centre lies closer than
            // NEAREST_CITY_METERS are kept; a city 30 km away stays in, one 60 km away is dropped.
            return results.hotels.map { it.hotel.city }.distinct()
                .filter { it.centerCoordinates.simpleDistanceTo(device) < NEAREST_CITY_METERS }
        }
    }
    /** The hotels' analytics: the search's events. */
    val hotelsAppAnalyticsData by lazy { AppAnalyticsData() }
    /**
     * Only one instance of each analytics data holder exists, shared by SearchAnalytics, the
     * interactor and AppAnalytics.
     */
    val hotelsSearchAnalyticsData by lazy { SearchAnalyticsData() }
    val hotelsSearchAnalytics by lazy {
        // A new SearchAnalyticsPreferences over the hotels file; the interactor builds its own
        // instance over the same file.
        SearchAnalytics(statisticsTracker, hotelsAppAnalyticsData, hotelsSearchAnalyticsData, SearchAnalyticsPreferences(hotelsPreferences))
    }
    val hotelsSearchAnalyticsInteractor by lazy {
        // The only place AppAnalytics is created; onCreate calls start on this interactor, which
        // forces the whole hotels analytics chain.
        SearchAnalyticsInteractor(
            searchRepository = hotelsSearchRepository,
            searchAnalytics = hotelsSearchAnalytics,
            searchAnalyticsData = hotelsSearchAnalyticsData,
            searchAnalyticsPreferences = SearchAnalyticsPreferences(hotelsPreferences),
            appAnalyticsData = hotelsAppAnalyticsData,
            appAnalytics = AppAnalytics(this, buildInfo, hotelsAppAnalyticsData, propertyTracker, statisticsTracker),
        )
    }
    /** The device's location from Play services; where they can't run (Robolectric), the device stand-in (stubs/). */
    val hotelsLocationProvider: LocationProvider by lazy {
        // The Play services provider is kept only if its availability check returns true; an
        // exception from the check counts as false, and the build's deviceLocation provider is
        // used instead.
        GooglePlayServicesLocationProvider(this).takeIf { runCatching { it.isGooglePlayServicesAvailable() }.getOrDefault(false) }
            ?: DeviceLocationProvider(buildInfo.deviceLocation)
    }

    /**
     * Set once in onCreate; reading it before that throws UninitializedPropertyAccessException.
     */
    lateinit var tabsProvider: MainTabsProvider
        private set

    /** Statistics: every event goes to each tracking system. */
    val statisticsTracker: CompositeTracker by lazy {
        // Created with the build's brand and one logging delegate per system, passed as varargs.
        CompositeTracker(buildInfo.brand, *LoggingTrackerDelegate.forEachSystem())
    }
    /**
     * Wraps the composite tracker, so user properties reach the same systems as events.
     */
    val propertyTracker by lazy { PropertyTracker(statisticsTracker) }
    /**
     * One statistics instance, shared by every IxreNia use case below.
     */
    val ixreNiaStatistics: IxreNiaStatistics by lazy { IxreNiaStatisticsImpl(statisticsTracker) }
    val trackTicketOpenedIxreNiaEvent by lazy { TrackTicketOpenedIxreNiaEventUseCase(ixreNiaStatistics) }
    val trackOpenTicketBookingIxreNiaEvent by lazy { TrackOpenTicketBookingIxreNiaEventUseCase(ixreNiaStatistics) }
    val trackFiltersAppliedIxreNiaEvent by lazy { TrackFiltersAppliedIxreNiaEventUseCase(ixreNiaStatistics) }
    /**
     * Shared by the search statistics and the hotels premium form, so both resolve the region the
     * same way.
     */
    val getUserRegionOrDefault by lazy { GetUserRegionOrDefaultUseCase(appPreferences) }

    /** For the flight search's statistics; the places come from the search form's repository. */
    val trackSearchStartedIxreNiaEvent by lazy {
        // Reads SearchFormGlobalDependencies.get() when first created; onCreate first reads it
        // after SearchFormGlobalDependencies.init, while building the statistics observer.
        TrackSearchStartedIxreNiaEventUseCase(
            ixreNiaStatistics,
            GetCountryCodeUseCase(SearchFormGlobalDependencies.get().placesRepository),
            getUserRegionOrDefault,
        )
    }

    /** A tracker of the annotated interface [type]: each call becomes an event of the statistics tracker. */
    fun <T> createCustomTracker(type: Class<T>): T = type.cast(
        Proxy.newProxyInstance(type.classLoader, arrayOf(type), CustomTrackerInvocationHandler { event, params ->
            statisticsTracker.trackEvent(event, params)
        })
    )!!

    /** Remote config, feature flags and A/B tests. */
    val appPreferences by lazy { AppPreferences(this) }
    /**
     * The converter is passed as a lambda, so SearchEngineDependencies is reached only when
     * PriceUtil invokes it, not when PriceUtil is created.
     */
    val priceUtil by lazy { PriceUtil(appPreferences) { currencyPriceConverter } }
    /**
     * One logger, shared by both remote config repositories and both initializers in onCreate.
     */
    val remoteConfigLogger: RemoteConfigLogger by lazy { RemoteConfigModule.remoteConfigLogger() }
    /**
     * The Firebase-based config; it has its own repository and A/B repository, apart from the
     * flagr ones.
     */
    val firebaseRemoteConfig by lazy { RemoteConfigModule.provideFirebaseRemoteConfig(buildInfo) }
    val flagrRepository by lazy {
        // Flags come from the flagr service, over a new OkHttpClient with an empty placeholder
        // map. They merge with dev-settings, session and local sources, and each fetch reports
        // success or failure to the statistics tracker.
        RemoteConfigModule.provideFlagrRepository(
                appPreferences = appPreferences,
                application = this,
                flagrRetrofitDataSource = RemoteConfigModule.provideFlagrService(
                        OkHttpClient(),
                        UrlPlaceholdersInterceptor(emptyMap()),
                        DevSettings(this),
                ),
                devSettingsFlagsDataSource = RemoteConfigModule.provideFlagrStorage(this, buildInfo),
                sessionFlagsDataSource = SessionFlagsDataSource(),
                localFlagsDataSource = LocalFlagsDataSource(this),
                trackFlagrFetchSuccessful = TrackFlagrFetchSuccessfulUseCase(statisticsTracker),
                trackFlagrFetchFailed = TrackFlagrFetchFailedUseCase(statisticsTracker),
                flagrParamsMapper = RemoteConfigModule.provideFlagrBaseParamsMapper(this, buildInfo),
        )
    }
    /**
     * The flagr-based config that remoteConfigRepository and abTestRepository read; onCreate
     * initialises it together with the A/B test keys.
     */
    val remoteConfig by lazy { RemoteConfigModule.provideFlagrRemoteConfig(buildInfo, flagrRepository) }
    val remoteConfigRepository by lazy {
        // The repository the hotels tab config and the search engine read.
        RemoteConfigModule.provideFlagrRemoteConfigRepository(remoteConfig, remoteConfigLogger)
    }
    val firebaseRemoteConfigRepository by lazy {
        // Reads the Firebase-based config, apart from the flagr repository above.
        RemoteConfigModule.provideRemoteConfigRepository(firebaseRemoteConfig, remoteConfigLogger)
    }
    /**
     * A local A/B config shared by both A/B repositories.
     */
    private val abTestLocalConfig by lazy { RemoteConfigModule.provideAbTestLocalConfig(this, buildInfo) }
    val abTestRepository by lazy {
        // The A/B repository used in onCreate, the search engine and the hotel screen.
        RemoteConfigModule.provideFlagrAbTestRepository(abTestLocalConfig, statisticsTracker, remoteConfig)
    }
    val firebaseAbTestRepository by lazy {
        // The Firebase-based A/B repository, built on the same local config.
        RemoteConfigModule.provideAbTestsRepository(abTestLocalConfig, firebaseRemoteConfig, statisticsTracker)
    }
    val featureFlagsRepository by lazy {
        // Keeps default flag values in its own storage and is told whether the build is a debug
        // one.
        FeatureFlagsRepository(FeatureFlagsDefaultValueStorage(this), buildInfo.debug)
    }

    /** The states of the A/B tests that this app runs, read at start. */
    lateinit var abTestStates: Map<AbTest<*>, AbTest.AbState>
        /**
         * Assigned once in onCreate; its keys are the tests sent with the flagr config fetch.
         */
        private set

    /** The user's identification. */
    val userIdentificationPrefs by lazy { UserIdentificationPrefs(this).apply { affiliateMarker = buildInfo.affiliateMarker } }
    /**
     * Reads and writes the same identification prefs object, which already carries the build's
     * affiliate marker.
     */
    val userTokenRelationRepository by lazy {
        UserTokenRelationRepositoryImpl(UserIdentificationPrefsDataSource(userIdentificationPrefs), userIdentificationPrefs)
    }

    /** How the app was launched: the launcher activity hands its intent to [onLaunch]. */
    var launchIntentHolder: LaunchIntentHolder? = null
        /**
         * Stays null until the launcher activity calls onLaunch; only onLaunch can set it.
         */
        private set

    fun onLaunch(intent: Intent) {
        // Each call replaces the previous holder, so only the latest launch intent is kept.
        launchIntentHolder = LaunchIntentHolder(intent, buildInfo)
    }

    /** The premium subscription, from the subscription server (buildInfo.subscriptionServerUrl). */
    val subscriptionRepository: SubscriptionRepository by lazy {
        // Gets its own OkHttpClient and the build's subscription server URL.
        SubscriptionRepositoryImpl(SubscriptionApi(OkHttpClient(), buildInfo.subscriptionServerUrl))
    }

    /** The user's sign-in: no sign-in provider is joined to this build, so the user is signed out. */
    val authRepository: AuthRepository = object : AuthRepository {
        // Always false, so every check of it sees a signed-out user.
        override fun isLoggedIn(): Boolean = false
    }

    /** Opens the premium purchase screens: the landing, tiers, payment and paywalls. */
    val premiumPurchaseNavigator by lazy { PremiumPurchaseNavigator(appRouter) }

    /** Trial cancel and the trap guide's landing. */
    val premiumScreens by lazy {
        // The places repository is passed as a lambda, so SearchFormGlobalDependencies.get() runs
        // only when the screens need it.
        PremiumScreens(
            appRouter, subscriptionRepository, statisticsTracker,
            { SearchFormGlobalDependencies.get().placesRepository }, buildInfo, premiumPurchaseNavigator,
        )
    }

    /** The cashback offers and payouts, from the cashback server (buildInfo.cashbackServerUrl). */
    val cashbackRepository by lazy { CashbackRepository(OkHttpClient(), buildInfo.cashbackServerUrl) }

    /** The cashback offer, payout and payout success screens, opened from the subscription profile. */
    val cashbackScreens by lazy {
        // The formatter factories are passed as lambdas, so each is created only when a cashback
        // screen first uses it.
        CashbackScreens(
            appRouter, buildInfo, cashbackRepository,
            { numericalFormatterFactory }, { measureFormatterFactory }, { dateTimeFormatterFactory },
        )
    }

    /** The travel guide's server (buildInfo.trapServerUrl): its cities and each city's feed. */
    val trapApi by lazy { TrapApi(OkHttpClient(), buildInfo.trapServerUrl) }

    /** Numbers and prices, for the screens that show them. */
    val numericalFormatterFactory: NumericalFormatterFactory by lazy {
        // Gets currency symbols from the shared currency symbol use case.
        IcuNumericalFormatterFactory(GetCurrencySymbolUseCase())
    }

    /** Dates and date intervals; no locale has patterns of its own yet. */
    val dateTimeFormatterFactory: DateTimeFormatterFactory by lazy {
        // Every locale falls back to the default patterns.
        IcuDateTimeFormatterFactory(patternsMap = emptyMap(), defaultPatterns = DateTimePatterns.Default)
    }

    /** Weights, durations, distances and sizes, in ICU's unit names for every language. */
    val measureFormatterFactory: MeasureFormatterFactory by lazy {
        // Units follow the user's unit system; with an empty locale map, every locale uses ICU's
        // own names.
        IcuMeasureFormatterFactory(GetUserUnitSystemUseCase(), measureUnitsLocales = emptyMap())
    }

    /** The price-chart prices; the build's pricesGatewayUrl is where its queries go. */
    val minPricesService: MinPricesService by lazy {
        // toHttpUrl throws on a malformed URL, so a bad setting fails the first read of this
        // service.
        val gateway = buildInfo.pricesGatewayUrl.toHttpUrl()
        // The interceptor replaces each request's whole URL with the gateway URL, so every query,
        // whatever its path and query string, goes to exactly that address.
        val client = OkHttpClient.Builder()
            .addInterceptor { chain -> chain.proceed(chain.request().newBuilder().url(gateway).build()) }
            .build()
        // A missing versionName becomes an empty string.
        val version = packageManager.getPackageInfo(packageName, 0).versionName.orEmpty()
        // The service gets the rewriting client, the build's API token and the app version read
        // just above.
        MinPricesServiceImpl(client, buildInfo.apiToken, version)
    }

    /** The aircraft server's client and the aircraft directory, which is refreshed at start. */
    val aircraftsService by lazy { AircraftsService(buildInfo.aircraftsServerUrl) }
    val aircraftsRepository: AircraftsRepository by lazy {
        // Cached aircraft data lives in its own private "aircrafts" preferences file.
        AircraftsRepositoryImpl(aircraftsService, AircraftStorage(getSharedPreferences("aircrafts", MODE_PRIVATE)))
    }
    /** The services of the older screens: settings, premium onboarding, price subscriptions. */
    val legacyAppComponent by lazy { LegacyAppComponent(this) }

    /** The gates whose offers go below the others', read by the results' and the ticket's use cases. */
    val gatesDowngradeRepository by lazy { GatesDowngradeRepositoryV1() }

    /** Sends the events of the flight searches, with each search's ids. */
    val searchStatistics by lazy { SearchStatistics(statisticsTracker, SearchCommonParamsProvider()) }

    /** Loads a flight's info (aircraft, amenities, seats, history, punctuality) for the flight info screen. */
    fun flightInfoInteractor() =
        FlightInfoInteractor(this, appPreferences, aircraftsService, aircraftsRepository, StringProvider(this))

    /**
     * The order of the steps below matters: later steps read globals and lazy services set up by
     * earlier ones.
     */
    override fun onCreate() {
        // Called first, before the app's own start-up.
        super.onCreate()
        // Checks the build's API token and affiliate marker, with the SDK flag set when the app
        // type is SDK.
        IdentificationDataValidator().validate(
                IdentificationData(apiToken = buildInfo.apiToken, referrer = buildInfo.affiliateMarker),
                isSdk = buildInfo.appType == BuildInfo.AppType.SDK,
        )
        // The Firebase config starts on its own subscription; nothing here waits for it or reads
        // its result.
        RemoteConfigModule.remoteConfigInitializer(firebaseRemoteConfig, remoteConfigLogger).initialize().subscribe()
        // The tests' states are read from the last start's variants, and the fetch asks for the tests too.
        abTestStates = GetTestStatesUseCaseImpl(abTestRepository)(buildInfo.appType)
        // Starting the flagr config also forces abTestRepository and remoteConfig; the states it
        // fetches are the ones the test keys ask for.
        RemoteConfigModule.remoteConfigInitializer(remoteConfig, remoteConfigLogger, abTestStates.keys)
                .initialize().subscribe()
        // From now on the provider is told of each activity's lifecycle, which is how it knows the
        // last BaseActivity.
        registerActivityLifecycleCallbacks(baseActivityProvider)
        // The screens' Fresco views (hotel room photos, carrier and airline logos) need it set up before they are inflated.
        Fresco.initialize(this)
        // Needs config, so the subclass's config must be usable at this point.
        tabsProvider = TravelAppTabsProvider(config.tabs)
        // Must run before any get(): currencyPriceConverter, the observer below and the
        // dependencies container all read it.
        SearchEngineDependencies.init(this, buildInfo, abTestRepository, remoteConfigRepository, appPreferences)
        // Must precede the next step, since building trackSearchStartedIxreNiaEvent reads
        // SearchFormGlobalDependencies.get().
        SearchFormGlobalDependencies.init(this, buildInfo)
        // Each search scope then reports to the search statistics, using this app's search
        // statistics, preferences and search-started use case.
        SearchEngineDependencies.get().run {
            searchScopeOwner.addObserver(
                StatisticsSearchScopeObserver(searchRepository, searchStatistics, appPreferences, trackSearchStartedIxreNiaEvent),
            )
        }
        // Creates the aircraft repository and starts its cache refresh at every start.
        aircraftsRepository.updateCache()
        // Two separate ImageUrlProvider globals: hotel images resolve against the hotels server,
        // and the other against the aircraft server.
        ImageUrlProvider.baseUrl = buildInfo.hotelsServerUrl
        com.ixdelia.utils.network.ImageUrlProvider.baseUrl = buildInfo.aircraftsServerUrl
        // First read of the legacy component, so it is created here before being told the app has
        // started.
        legacyAppComponent.onAppCreated()
        // Creates the hotels search repository, analytics and AppAnalytics at start, rather than
        // when a hotels screen opens.
        hotelsSearchAnalyticsInteractor.start()
    }
}

/** How near the device a city counts as near (metres). */
private const val NEAREST_CITY_METERS = 50_000
