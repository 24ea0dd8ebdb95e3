/*
 * Adapts the app's search engine and app objects to the informer's dependency interface, for an
 * informer opened from the results as a bottom sheet. Every method resolves its result anew:
 * engine is fetched again on each access, and the use cases, the string provider and the router
 * are new objects on every call. The repositories and filter use cases are whatever the engine or
 * app holds at that moment.
 */
package cyvatix.flights.search.virtualinterline.informer.di

import com.ixdelia.utils.resources.StringProvider
import com.quaberen.travel.sdk.TravelApp
import cyvatix.context.flights.general.shared.engine.impl.di.SearchEngineDependencies
import cyvatix.context.flights.general.shared.engine.usecase.result.GetSearchResultUseCase
import cyvatix.context.flights.general.shared.engine.usecase.result.ObserveSearchResultUseCase
import cyvatix.context.flights.general.shared.engine.usecase.status.IsSearchTerminatedUseCase
import cyvatix.flights.search.virtualinterline.informer.presentation.VirtualInterlineInformerRouter

/** The informer's dependencies from the app's search engine, for the informer that the results open as a bottom sheet. */
class VirtualInterlineInformerAppDependencies(private val app: TravelApp) : VirtualInterlineInformerDependencies {

    /**
     * A getter, not a stored value, so each use reads whatever SearchEngineDependencies.get()
     * returns at that moment.
     */
    private val engine get() = SearchEngineDependencies.get()

    override fun filtersRepository() = engine.filters.filtersRepository
    override fun currenciesRepository() = app.currenciesRepository
    override fun getSearchResultUseCase() = GetSearchResultUseCase(engine.searchResultRepository)
    /**
     * Builds its own GetSearchResultUseCase through getSearchResultUseCase() rather than sharing
     * one with other callers.
     */
    override fun observeSearchResultUseCase() =
        ObserveSearchResultUseCase(getSearchResultUseCase(), engine.observeSearchStatus, IsSearchTerminatedUseCase(engine.searchRepository))
    override fun calculateAndSaveFilteredResultsUseCase() = engine.calculateAndSaveFilteredResults
    override fun currencyRatesRepository() = engine.currencyRatesRepository
    override fun createHeadFilterUseCase() = engine.filters.createHeadFilter
    override fun stringProvider() = StringProvider(app)
    override fun searchStatistics() = app.searchStatistics
    override fun virtualInterlineInformerRouter() = object : VirtualInterlineInformerRouter {
        override fun close() = app.appRouter.closeModalBottomSheet()
    }
}
