/*
 * Builds the flight search engine's object graph once: repositories, the use cases over them, the
 * filters module, the engine and the scope owner that reacts to searches. The repositories are
 * created first and the same instances are handed to every use case, so all consumers share one
 * in-memory state. Two separate SearchResultsStore instances keep merged and filtered results
 * apart. Kotlin runs the property initializers and then the init block in source order, so each
 * property may use only those declared above it, and the scope owner, built last, gets everything
 * already wired. The companion holds the single instance that init creates and get returns.
 */
package cyvatix.context.flights.general.shared.engine.impl.di

import android.app.Application
import com.ixdelia.utils.AppBuildInfo
import cyvatix.context.flights.general.shared.bannerconfiguration.api.GetBannerConfigurationUseCase
import cyvatix.context.flights.general.shared.bannerconfiguration.impl.usecase.GetBannerConfigurationListUseCase
import cyvatix.context.flights.general.shared.bannerconfiguration.impl.usecase.GetBannerConfigurationUseCaseImpl
import cyvatix.context.flights.general.shared.directticketgrouping.domain.usecase.GetDirectTicketsGroupingUseCase
import cyvatix.context.flights.general.shared.engine.errorhandler.SearchGlobalErrorHandler
import cyvatix.context.flights.general.shared.engine.impl.SearchEngine
import cyvatix.context.flights.general.shared.engine.impl.configuration.internal.domain.HandleRequiredTicketsChangesUseCase
import cyvatix.context.flights.general.shared.engine.impl.configuration.internal.domain.LoggingSearchScopeObserver
import cyvatix.context.flights.general.shared.engine.impl.configuration.internal.domain.RequiredTicketsSearchScopeObserver
import cyvatix.context.flights.general.shared.engine.impl.configuration.internal.domain.SaveCurrencyRatesSearchScopeObserver
import cyvatix.context.flights.general.shared.engine.impl.configuration.internal.domain.ShowSearchFinishedNotificationScopeObserver
import cyvatix.context.flights.general.shared.engine.impl.configuration.internal.domain.v2.FilterAndSortSearchScopeObserver
import cyvatix.context.flights.general.shared.engine.impl.configuration.internal.scope.SearchScopeOwnerImpl
import cyvatix.context.flights.general.shared.engine.scope.SearchScopeOwner
import cyvatix.context.flights.general.shared.engine.impl.data.SearchServiceConfigProvider
import cyvatix.context.flights.general.shared.engine.impl.data.datasource.RequiredTicketsDataSource
import cyvatix.context.flights.general.shared.engine.impl.data.internal.repository.RequiredTicketsRepositoryImpl
import cyvatix.context.flights.general.shared.engine.impl.data.internal.repository.SearchRepositoryImpl
import cyvatix.context.flights.general.shared.engine.impl.data.internal.repository.SearchResultsStore
import cyvatix.context.flights.general.shared.engine.impl.data.internal.resultparams.SearchResultParamsFactory
import cyvatix.context.flights.general.shared.engine.usecase.IsPricePerPersonEnabledUseCase
import cyvatix.context.flights.general.shared.filters.api.data.FilterPresetsRepository
import cyvatix.context.flights.general.shared.filters.api.domain.CalculateAndSaveFilteredResultsUseCase
import cyvatix.context.flights.general.shared.filters.api.domain.presets.ClearFilterPresetsUseCase
import cyvatix.context.flights.general.shared.filters.api.domain.presets.GetFilterPresetsUseCase
import cyvatix.context.flights.general.shared.filters.impl.data.FilterPresetsRepositoryImpl
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.ClientBadgesPostProcessor
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.detectors.ComfortableStopBadgeDetector
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.detectors.ComfortableStopWithBaggageBadgeDetector
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.detectors.ConvenientBadgeDetector
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.detectors.FastestBadgeDetector
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.detectors.MorningEveningBadgeDetector
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.detectors.SightseeingBadgeDetector
import cyvatix.context.flights.general.shared.engine.impl.processing.internal.processor.post.clientbadges.detectors.utils.SightseeingBadgeAvailabilityCriteria
import cyvatix.context.flights.general.shared.engine.impl.service.SearchService
import cyvatix.context.flights.general.shared.engine.repository.FilteredSearchResultRepository
import cyvatix.context.flights.general.shared.engine.repository.RequiredTicketsRepository
import cyvatix.context.flights.general.shared.engine.repository.SearchRepository
import cyvatix.context.flights.general.shared.engine.repository.SearchResultRepository
import cyvatix.context.flights.general.shared.engine.usecase.IsSearchV3EnabledUseCase
import cyvatix.context.flights.general.shared.engine.usecase.StartSearchUseCase
import cyvatix.context.flights.general.shared.engine.usecase.ads.GetBrandTicketForPlacementUseCase
import cyvatix.context.flights.general.shared.engine.usecase.filtered.GetFilteredSearchResultUseCase
import cyvatix.context.flights.general.shared.engine.usecase.interaction.ObserveSearchCreatedUseCase
import cyvatix.context.flights.general.shared.engine.usecase.interaction.ObserveSearchRecycledUseCase
import cyvatix.context.flights.general.shared.engine.usecase.interaction.RecycleSearchUseCase
import cyvatix.context.flights.general.shared.engine.usecase.params.GetSearchConfigUseCase
import cyvatix.context.flights.general.shared.engine.usecase.params.IsAirportSearchUseCase
import cyvatix.context.flights.general.shared.engine.usecase.requiredticket.GetRequiredTicketsOrNullUseCase
import cyvatix.context.flights.general.shared.engine.usecase.requiredticket.GetRequiredTicketsUseCase
import cyvatix.context.flights.general.shared.engine.usecase.requiredticket.ObserveRequiredTicketsUseCase
import cyvatix.context.flights.general.shared.engine.usecase.requiredticket.RemoveScreenOpenedRequiredTicketUseCase
import cyvatix.context.flights.general.shared.engine.usecase.result.GetSearchResultOrNullUseCase
import cyvatix.context.flights.general.shared.engine.usecase.selectedticket.GetSelectedTicketUseCase
import cyvatix.context.flights.general.shared.engine.usecase.selectedticket.SetAllSelectedTicketsHaveBeenOpenedUseCase
import cyvatix.context.flights.general.shared.engine.usecase.selectedticket.SetSelectedTicketHasBeenOpenedUseCase
import cyvatix.context.flights.general.shared.engine.usecase.status.IsSearchExpiredByDateTimeUseCase
import cyvatix.context.flights.general.shared.engine.usecase.status.IsSearchExpiredUseCase
import cyvatix.context.flights.general.shared.engine.usecase.status.GetSearchStatusUseCase
import cyvatix.context.flights.general.shared.engine.usecase.status.IsSearchTerminatedUseCase
import cyvatix.context.flights.general.shared.engine.usecase.status.ObserveSearchStatusUseCase
import cyvatix.context.flights.general.shared.filters.impl.di.FiltersDependencies
import cyvatix.context.flights.general.shared.starter.SearchABTestConfig
import cyvatix.context.flights.general.shared.starter.SearchConfigDependencies
import cyvatix.context.flights.general.shared.starter.data.CurrentForegroundSearchSignRepositoryImpl
import cyvatix.context.flights.general.shared.starter.data.ReopenResultsRepositoryImpl
import cyvatix.context.flights.general.shared.starter.domain.repository.CurrentForegroundSearchSignRepository
import cyvatix.context.flights.general.shared.starter.domain.repository.ReopenResultsRepository
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.flights.search.transferhints.detector.ConvenientTransferDetector
import cyvatix.flights.search.transferhints.detector.SightseeingTransferHintDetector
import cyvatix.shared.currencies.CurrencyRatesRepository
import cyvatix.shared.launch.LaunchIntentFactory
import cyvatix.shared.notifications.NotificationUtils
import cyvatix.shared.locale.data.repository.LocaleRepositoryImpl
import cyvatix.shared.preferences.AppPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import ru.cyvatix.abtests.AbTestRepository
import ru.cyvatix.core.remoteconfig.AsRemoteConfigParam
import ru.cyvatix.core.remoteconfig.AsRemoteConfigRepository
import ru.cyvatix.shared.region.domain.entity.CountryIso
import ru.cyvatix.shared.region.domain.repository.UserRegionRepository

/**
 * The flight search engine's services, made once by [init] at the app's start: the search's A/B
 * flags are read, the scope owner starts watching searches, and the search form's Search starts
 * searches through [startSearchUseCase].
 */
class SearchEngineDependencies(
    app: Application,
    buildInfo: AppBuildInfo,
    abTestRepository: AbTestRepository,
    remoteConfig: AsRemoteConfigRepository,
    appPreferences: AppPreferences,
) {
    /**
     * Kept as the concrete type because the engine below takes it. Everyone else sees it through
     * searchRepository, and both are the same object.
     */
    private val searchRepositoryImpl = SearchRepositoryImpl()
    val searchRepository: SearchRepository = searchRepositoryImpl
    /**
     * Merged results live in their own SearchResultsStore, separate from the filtered store on the
     * next line. Writing a sign in one store leaves the other untouched.
     */
    val searchResultRepository: SearchResultRepository = SearchResultsStore()
    /**
     * A second, independent store, so the same sign can hold different results here and in
     * searchResultRepository.
     */
    val filteredSearchResultRepository: FilteredSearchResultRepository = SearchResultsStore()
    /**
     * Required tickets have their own repository over a data source. The selected-ticket use cases
     * and a scope observer below all share this one instance.
     */
    val requiredTicketsRepository: RequiredTicketsRepository = RequiredTicketsRepositoryImpl(RequiredTicketsDataSource())
    /**
     * The error handler's scope has a SupervisorJob, so a failing child coroutine does not cancel
     * its siblings, and it runs on Dispatchers.Default. Nothing in this class cancels the scope,
     * so it lasts as long as this object.
     */
    val searchGlobalErrorHandler = SearchGlobalErrorHandler(CoroutineScope(SupervisorJob() + Dispatchers.Default))
    val currencyRatesRepository = CurrencyRatesRepository()
    val reopenResultsRepository: ReopenResultsRepository = ReopenResultsRepositoryImpl()
    val currentForegroundSearchSignRepository: CurrentForegroundSearchSignRepository = CurrentForegroundSearchSignRepositoryImpl()
    /**
     * Built from buildInfo.searchServerUrl, the same URL that SearchService receives below.
     */
    val searchServiceConfigProvider = SearchServiceConfigProvider(SearchServiceConfigProvider.Config(baseUrl = buildInfo.searchServerUrl))

    /**
     * This single flag instance is passed to the filters, the result params factory, the
     * brand-ticket use case, the engine and the scope owner.
     */
    val isSearchV3Enabled = IsSearchV3EnabledUseCase()
    /** The app has no per-passenger price setting: prices are for all the passengers. */
    val isPricePerPersonEnabled = IsPricePerPersonEnabledUseCase { false }
    /**
     * A status stream over the shared search repository. The same instance also feeds the search
     * config, currency, notification and logging observers.
     */
    val observeSearchStatus = ObserveSearchStatusUseCase(searchRepository)
    val getSearchResultOrNull = GetSearchResultOrNullUseCase(searchResultRepository)
    val getFilteredSearchResult = GetFilteredSearchResultUseCase(filteredSearchResultRepository)
    /**
     * Expiry by date-time takes the search config, which is read through the status stream,
     * together with a check of whether the search was terminated.
     */
    val isSearchExpiredByDateTime =
        IsSearchExpiredByDateTimeUseCase(GetSearchConfigUseCase(observeSearchStatus), IsSearchTerminatedUseCase(searchRepository))
    /**
     * Combines a one-off status read with the date-time check above.
     */
    val isSearchExpired = IsSearchExpiredUseCase(GetSearchStatusUseCase(searchRepository), isSearchExpiredByDateTime)
    val removeScreenOpenedRequiredTicket = RemoveScreenOpenedRequiredTicketUseCase(requiredTicketsRepository)
    /**
     * Reads the selected ticket through the required-tickets repository, which the removal and
     * "opened" use cases around it also use.
     */
    val getSelectedTicket = GetSelectedTicketUseCase(GetRequiredTicketsUseCase(requiredTicketsRepository))
    val setAllSelectedTicketsHaveBeenOpened = SetAllSelectedTicketsHaveBeenOpenedUseCase(
        GetRequiredTicketsOrNullUseCase(requiredTicketsRepository), SetSelectedTicketHasBeenOpenedUseCase(requiredTicketsRepository),
    )
    /**
     * Receives the search repository and both result stores, so one use case holds every per-sign
     * store built here.
     */
    val recycleSearch = RecycleSearchUseCase(searchRepository, searchResultRepository, filteredSearchResultRepository)
    /**
     * Takes the filtered-result reader, not the merged one, so placements see tickets as filtered.
     */
    val getBrandTicketForPlacement = GetBrandTicketForPlacementUseCase(getFilteredSearchResult, isSearchV3Enabled)
    val getDirectTicketsGrouping = GetDirectTicketsGroupingUseCase()
    /**
     * The attachment is fetched inside a lambda, so the remote config is read only when the list
     * use case invokes it, not while this object is built.
     */
    val getBannerConfiguration: GetBannerConfigurationUseCase = GetBannerConfigurationUseCaseImpl(
        GetBannerConfigurationListUseCase { remoteConfig.getAttachment(AsRemoteConfigParam.COUNTRY_BANNER_CONFIGURATION) },
        object : UserRegionRepository {
            // Reads the region from preferences on every call, so a region change shows up on the
            // next call.
            override fun get(): CountryIso = CountryIso(appPreferences.appRegion.value)
            // Always true: the region here always comes from preferences.
            override val isSuccessfulRegionSet: Boolean get() = true
        },
    )

    /**
     * Must stay above the properties that read its repositories and head filter, because
     * initializers run top to bottom.
     */
    val filters = FiltersDependencies(searchRepository, getSearchResultOrNull, isSearchV3Enabled, LocaleRepositoryImpl(buildInfo))

    val filterPresetsRepository: FilterPresetsRepository = filters.filterPresetsRepository
    /** Refilters a search's result after its filters change (the results' filters screen). */
    val calculateAndSaveFilteredResults = CalculateAndSaveFilteredResultsUseCase(
        searchRepository, getSearchResultOrNull, filteredSearchResultRepository, filters.filtersRepository,
    )
    /**
     * Its createDefault is handed to the engine as a function reference. The presets and flags it
     * needs are read through the use cases given here each time it is called.
     */
    val searchResultParamsFactory = SearchResultParamsFactory(
        searchServiceConfigProvider,
        IsAirportSearchUseCase(),
        GetFilterPresetsUseCase(filterPresetsRepository),
        ClearFilterPresetsUseCase(filterPresetsRepository),
        isSearchV3Enabled,
        isPricePerPersonEnabled,
    )
    /**
     * Private, so outside code reaches it only through startSearchUseCase. It shares
     * searchRepositoryImpl, searchResultRepository and requiredTicketsRepository with the use
     * cases above. Its badges lambda builds a new ClientBadgesPostProcessor with fresh detectors
     * on each call, bound to that call's SearchParams.
     */
    private val engine = SearchEngine(
        service = SearchService(buildInfo.searchServerUrl, buildInfo.apiToken),
        config = searchServiceConfigProvider,
        searchRepository = searchRepositoryImpl,
        searchResultRepository = searchResultRepository,
        requiredTicketsRepository = requiredTicketsRepository,
        isSearchV3Enabled = isSearchV3Enabled,
        createResultParams = searchResultParamsFactory::createDefault,
        createBadgesProcessor = { params -> ClientBadgesPostProcessor(badgeDetectors(params, remoteConfig)) },
        errorHandler = searchGlobalErrorHandler,
    )
    /**
     * The public entry that starts searches on the private engine.
     */
    val startSearchUseCase = StartSearchUseCase(engine)

    /**
     * Runs the observers of each search's scope; built at start, since it starts watching at once.
     * Other areas add theirs at the start.
     */
    val searchScopeOwner: SearchScopeOwner

    /**
     * Comes last in the class body, so every property above is already set when it runs.
     */
    init {
        // Sets the global SearchABTestConfig from this constructor's AbTestRepository, ahead of
        // building the scope owner.
        SearchABTestConfig.init(object : SearchConfigDependencies {
            override fun abTestRepository(): AbTestRepository = abTestRepository
        })
        // Receives the status and search-created/recycled streams and one observer per concern.
        // Filtering and sorting gets the merged-results store, the filters module's head filter
        // and repository, and calculateAndSaveFilteredResults. Currency, notification and logging
        // observers follow observeSearchStatus, and the required-tickets observer pairs the ticket
        // stream with the search repository.
        searchScopeOwner = SearchScopeOwnerImpl(
            observeSearchCreated = ObserveSearchCreatedUseCase(searchRepository),
            observeSearchRecycled = ObserveSearchRecycledUseCase(searchRepository),
            isSearchV3Enabled = isSearchV3Enabled,
            filterAndSortSearchScopeObserver =
                FilterAndSortSearchScopeObserver(
                    searchResultRepository, filters.createHeadFilter, filters.filtersRepository, calculateAndSaveFilteredResults,
                ),
            saveCurrencyRatesSearchScopeObserver =
                SaveCurrencyRatesSearchScopeObserver(getSearchResultOrNull, observeSearchStatus, currencyRatesRepository),
            showSearchFinishedNotificationScopeObserver = ShowSearchFinishedNotificationScopeObserver(
                observeSearchStatus, app, appPreferences, NotificationUtils(app), LaunchIntentFactory(app),
            ),
            loggingSearchScopeObserver = LoggingSearchScopeObserver(observeSearchStatus),
            requiredTicketsSearchScopeObserver = RequiredTicketsSearchScopeObserver(
                ObserveRequiredTicketsUseCase(requiredTicketsRepository), HandleRequiredTicketsChangesUseCase(searchRepository),
            ),
        )
    }

    /**
     * Each call makes a new set of detectors, with two separate ConvenientTransferDetector
     * instances. The sightseeing criteria get method references, so the remote config values are
     * read when the criteria call them, not here.
     */
    private fun badgeDetectors(params: SearchParams, remoteConfig: AsRemoteConfigRepository) = listOf(
        FastestBadgeDetector(),
        ConvenientBadgeDetector(),
        MorningEveningBadgeDetector(params),
        ComfortableStopBadgeDetector(ConvenientTransferDetector()),
        ComfortableStopWithBaggageBadgeDetector(ConvenientTransferDetector()),
        SightseeingBadgeDetector(
            SightseeingTransferHintDetector(),
            SightseeingBadgeAvailabilityCriteria(remoteConfig::getSightseeingBadgePriceDiffPercent, remoteConfig::getSightseeingBadgeMinTicketDurationHours),
        ),
    )

    companion object {
        // lateinit: calling get before init throws UninitializedPropertyAccessException. Calling
        // init again builds a whole new graph for get to return, while objects handed out earlier
        // keep pointing at the old one.
        private lateinit var instance: SearchEngineDependencies

        // @JvmStatic lets Java call SearchEngineDependencies.init(...) without going through
        // Companion.
        @JvmStatic
        fun init(app: Application, buildInfo: AppBuildInfo, abTestRepository: AbTestRepository, remoteConfig: AsRemoteConfigRepository, appPreferences: AppPreferences) {
            instance = SearchEngineDependencies(app, buildInfo, abTestRepository, remoteConfig, appPreferences)
        }

        // Returns the same instance on each call until init is run again.
        @JvmStatic
        fun get(): SearchEngineDependencies = instance
    }
}
