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
import cyvatix.context.subscriptions.shared.common.domain.ticket.GetTicketsSubscriptionStatusUseCase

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

    internal val createAdMobBanner = CreateAdMobBannerUseCase(
        getBannerConfiguration = engine.getBannerConfiguration,
        featureFlagsRepository = app.featureFlagsRepository,
        remoteConfigRepository = app.remoteConfigRepository,
    )
}
