/*
 * Builds the results screen's objects from the app's services and the shared search-engine
 * dependencies. The engine's repositories are read once and passed into both the results features
 * and the ticket-shown tracking, so both work on the same search data. features, router,
 * ticketPreviewConfig and createAdMobBanner are built when the component is constructed. The other
 * members are lazy and built on first access; segmentsViewStateMapper pulls in
 * shortDurationFormatter when it is first used.
 */
package cyvatix.context.flights.results.feature.results.di

import com.quaberen.travel.sdk.TravelApp
import android.content.Context
import com.ixdelia.utils.resources.StringProvider
import cyvatix.context.flights.general.shared.engine.usecase.params.GetSearchParamsUseCase
import cyvatix.context.flights.general.shared.engine.usecase.result.GetFlightMarketingCarrierUseCase
import cyvatix.context.flights.results.feature.results.domain.SortProposalsUseCase
import cyvatix.context.flights.results.feature.results.domain.statistics.TrackTicketShowedEventUseCase
import cyvatix.context.flights.results.feature.results.domain.statistics.internal.GenerateTopProductivitiesUseCase
import cyvatix.context.flights.results.shared.results.domain.ticket.ConvertProposalPriceUseCase
import cyvatix.context.flights.results.shared.results.domain.ticket.CreateTicketPreviewUseCase
import cyvatix.context.flights.results.shared.results.domain.ticket.CreateTicketPreviewUseCaseImpl
import cyvatix.context.flights.results.shared.results.presentation.viewstate.mapper.DisplayPriceConverter
import cyvatix.context.flights.results.shared.results.presentation.viewstate.mapper.NewSegmentViewStateMapper
import cyvatix.context.flights.results.shared.results.presentation.viewstate.mapper.NewTransferViewStateMapper
import cyvatix.context.flights.results.shared.results.presentation.viewstate.mapper.SegmentsViewStateMapper
import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketPreviewConfig
import cyvatix.context.flights.results.shared.ticketpreview.v3.mapper.informers.InformersViewStateMapperDependencies
import cyvatix.context.premium.shared.subscription.domain.usecase.GetSubscriberWithoutUpdateUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.IsActivePremiumSubscriberUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.IsPremiumSubscriberWithoutUpdateUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.IsPremiumTierIdUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.IsSubscriptionActiveUseCase
import cyvatix.flights.search.gatesdowngrade.v2.usecase.GetGatesDowngradeOptionsUseCase
import cyvatix.flights.search.shared.view.cashbackamount.domain.GetCashbackAmountDomainStateUseCase
import cyvatix.library.formatter.date.ShortDurationFormatter
import cyvatix.shared.auth.domain.usecase.IsUserLoggedInUseCase
import cyvatix.shared.formatter.measure.MeasureFormatterFactory
import cyvatix.shared.formatter.numerical.NumericalFormatterFactory
import cyvatix.context.flights.general.shared.engine.impl.di.SearchEngineDependencies
import cyvatix.context.flights.general.shared.engine.model.SortType
import cyvatix.context.flights.general.shared.engine.usecase.status.GetSearchStatusUseCase
import cyvatix.context.flights.results.feature.results.domain.HasFiltersChangedUseCase
import cyvatix.context.flights.results.feature.results.domain.ObserveResultsAndFiltersUseCase
import cyvatix.context.flights.results.feature.results.presentation.feature.items.ResultsFeature
import cyvatix.context.flights.results.feature.results.presentation.feature.items.SearchResultsFeature
import cyvatix.context.flights.results.feature.results.presentation.feature.items.SearchStatusResultsFeature
import cyvatix.context.flights.results.shared.banner.domain.usecase.internal.CreateAdMobBannerUseCase
import cyvatix.context.flights.results.feature.results.presentation.router.ResultsRouter
import cyvatix.context.flights.results.product.navigation.ResultsProductRouter
import cyvatix.context.flights.results.product.navigation.ResultsRouterImpl
import cyvatix.context.flights.results.shared.emergencyinformer.details.di.EmergencyInformerDetailsInitialParams
import cyvatix.context.flights.ticket.product.TicketProductFragment
import cyvatix.context.premium.shared.statistics.domain.entity.PremiumScreenSource
import cyvatix.context.profile.feature.notification.ui.NotificationSettingsFragment
import cyvatix.context.subscriptions.product.ui.navigation.SubscriptionsRouter
import cyvatix.context.subscriptions.shared.common.domain.ticket.GetTicketsSubscriptionStatusUseCase
import timber.log.Timber

/** What the results screen of a search is made of, from the app's services. */
class ResultsComponent(app: TravelApp) {

    /**
     * Read once per component; every use case below takes its repositories from this one value.
     */
    private val engine = SearchEngineDependencies.get()

    /**
     * Copied when the component is built, not read again later.
     */
    val isDebug: Boolean = app.buildInfo.debug

    /**
     * The list order does not order the effects: ResultsViewModel merges the features' streams, so
     * effects interleave in the order they arrive.
     */
    val features: List<ResultsFeature> = listOf(
        SearchStatusResultsFeature(engine.observeSearchStatus),
        SearchResultsFeature(
            observeResultsAndFilters = ObserveResultsAndFiltersUseCase(
                engine.searchRepository, engine.searchResultRepository, engine.filteredSearchResultRepository,
                engine.filters.filtersRepository,
            ),
            getSearchStatus = GetSearchStatusUseCase(engine.searchRepository),
            hasFiltersChanged = HasFiltersChangedUseCase(),
            defaultSortingType = SortType.default,
            getTicketsSubscriptionStatus = GetTicketsSubscriptionStatusUseCase(isAuthorized = app.authRepository::isLoggedIn),
            isSearchV3Enabled = engine.isSearchV3Enabled,
        ),
    )

    /** The results' ways out: filters, price chart, payment methods and ticket over the tabs, the rest through the app. */
    val router: ResultsRouter = ResultsRouterImpl(
        appRouter = app.appRouter,
        productRouter = object : ResultsProductRouter {
            // Only logs a warning with the params; no screen opens.
            override fun openEmergencyInformerDetails(params: EmergencyInformerDetailsInitialParams) =
                Timber.w("The emergency informer's details have no screen: %s", params)

            // Opening the search form means stepping back in the app router, which leaves the
            // results screen.
            override fun openSearchForm() {
                app.appRouter.back()
            }

            // Builds a new settings fragment on each call and opens it as an overlay over the
            // current screen.
            override fun openNotificationSettings() = app.appRouter.openOverlay(NotificationSettingsFragment())

            // Passes the source through unchanged to the premium purchase navigator.
            override fun openPremiumLanding(source: PremiumScreenSource) = app.premiumPurchaseNavigator.openLanding(source)
        },
        navigator = app.appRouter::openScreen,
        ticketProductFragmentFactory = TicketProductFragment.factory,
        subscriptionsRouter = object : SubscriptionsRouter {},
    )

    /** Each ticket's card: its preview, informers, footnotes and (without the V3 search) the old card's rows. */
    internal val createTicketPreview: CreateTicketPreviewUseCase by lazy {
        // The cashback state depends on whether the user is a premium subscriber. That check
        // combines the cached subscriber (no refresh), the login state and an active-premium check
        // of tier id plus subscription activity, together with the A/B test repository.
        CreateTicketPreviewUseCaseImpl(
            getFlightMarketingCarrier = GetFlightMarketingCarrierUseCase(),
            convertProposalPrice = ConvertProposalPriceUseCase(app.currencyPriceConverter, app.currenciesRepository),
            getCashbackAmountDomainState = GetCashbackAmountDomainStateUseCase(
                IsPremiumSubscriberWithoutUpdateUseCase(
                    GetSubscriberWithoutUpdateUseCase(app.subscriptionRepository),
                    IsUserLoggedInUseCase(app.authRepository),
                    IsActivePremiumSubscriberUseCase(IsPremiumTierIdUseCase(), IsSubscriptionActiveUseCase()),
                ),
                app.abTestRepository,
            ),
        )
    }

    // The cards have no share button.
    val ticketPreviewConfig = TicketPreviewConfig(isSubscriptionEnabled = true, isSharingEnabled = false)

    /**
     * The context is the application rather than an activity, so these dependencies do not hold a
     * screen. The StringProvider is created once, on first access.
     */
    internal val informersDependencies by lazy {
        object : InformersViewStateMapperDependencies {
            override val context: Context = app
            override val measureFormatterFactory: MeasureFormatterFactory = app.measureFormatterFactory
            override val numericalFormatterFactory: NumericalFormatterFactory = app.numericalFormatterFactory
            override val stringProvider: StringProvider = StringProvider(app)
        }
    }

    /**
     * The same formatter instance is shared by the transfer mapper and the segment mapper below.
     */
    val shortDurationFormatter by lazy { ShortDurationFormatter(app) }

    val segmentsViewStateMapper by lazy {
        // The transfer mapper is nested inside the segment mapper, which is wrapped by the
        // segments mapper, so all three use one formatter and the app's date formatter factory.
        SegmentsViewStateMapper(
            NewSegmentViewStateMapper(NewTransferViewStateMapper(shortDurationFormatter), shortDurationFormatter, app.dateTimeFormatterFactory, app),
        )
    }

    /**
     * Builds its own GetSearchStatusUseCase over the same search repository as the results
     * feature. The price converter uses the engine's per-person flag, and proposals are sorted
     * with gate downgrade options before the main and optional second proposal are turned into top
     * productivities.
     */
    val trackTicketShowed by lazy {
        TrackTicketShowedEventUseCase(
            searchStatistics = app.searchStatistics,
            currenciesRepository = app.currenciesRepository,
            isSearchExpired = engine.isSearchExpired,
            getSearchStatus = GetSearchStatusUseCase(engine.searchRepository),
            getSearchParams = GetSearchParamsUseCase(engine.searchRepository),
            displayPriceConverter = DisplayPriceConverter(app.currencyPriceConverter, engine.isPricePerPersonEnabled),
            sortProposals = SortProposalsUseCase(GetGatesDowngradeOptionsUseCase(app.gatesDowngradeRepository)),
            generateTopProductivities = GenerateTopProductivitiesUseCase(),
        )
    }

    /**
     * Built eagerly when the component is constructed, unlike the lazy members above.
     */
    internal val createAdMobBanner = CreateAdMobBannerUseCase(
        getBannerConfiguration = engine.getBannerConfiguration,
        featureFlagsRepository = app.featureFlagsRepository,
        remoteConfigRepository = app.remoteConfigRepository,
    )
}
