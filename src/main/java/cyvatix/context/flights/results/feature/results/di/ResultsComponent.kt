package cyvatix.context.flights.results.feature.results.di

import com.quaberen.travel.sdk.TravelApp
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

    private val engine = SearchEngineDependencies.get()

    val isDebug: Boolean = app.buildInfo.debug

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
            // The app has no sign-in: ticket price alerts are unavailable.
            getTicketsSubscriptionStatus = GetTicketsSubscriptionStatusUseCase(isAuthorized = { false }),
            isSearchV3Enabled = engine.isSearchV3Enabled,
        ),
    )

    /** The results' ways out: filters, price chart, payment methods and ticket over the tabs, the rest through the app. */
    val router: ResultsRouter = ResultsRouterImpl(
        appRouter = app.appRouter,
        productRouter = object : ResultsProductRouter {
            override fun openEmergencyInformerDetails(params: EmergencyInformerDetailsInitialParams) =
                Timber.w("The emergency informer's details have no screen: %s", params)

            override fun openSearchForm() {
                app.appRouter.back()
            }

            override fun openNotificationSettings() = app.appRouter.openOverlay(NotificationSettingsFragment())

            override fun openPremiumLanding(source: PremiumScreenSource) = app.premiumPurchaseNavigator.openLanding(source)
        },
        navigator = app.appRouter::openScreen,
        ticketProductFragmentFactory = TicketProductFragment.factory,
        subscriptionsRouter = object : SubscriptionsRouter {},
    )

    internal val createAdMobBanner = CreateAdMobBannerUseCase(
        getBannerConfiguration = engine.getBannerConfiguration,
        featureFlagsRepository = app.featureFlagsRepository,
        remoteConfigRepository = app.remoteConfigRepository,
    )
}
