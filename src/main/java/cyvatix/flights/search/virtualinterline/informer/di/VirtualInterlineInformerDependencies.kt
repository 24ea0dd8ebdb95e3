/*
 * States what the informer needs from whoever opens it. VirtualInterlineInformerAppDependencies
 * implements it on top of the app's search engine, and the component factory takes an instance
 * together with the initial parameters.
 */
package cyvatix.flights.search.virtualinterline.informer.di

import com.ixdelia.utils.resources.StringProvider
import cyvatix.context.flights.general.shared.engine.usecase.result.GetSearchResultUseCase
import cyvatix.context.flights.general.shared.engine.usecase.result.ObserveSearchResultUseCase
import cyvatix.context.flights.general.shared.filters.api.data.FiltersRepository
import cyvatix.context.flights.general.shared.filters.api.domain.CalculateAndSaveFilteredResultsUseCase
import cyvatix.context.flights.general.shared.filters.api.domain.CreateHeadFilterUseCase
import cyvatix.flights.search.statistics.SearchStatistics
import cyvatix.flights.search.virtualinterline.informer.presentation.VirtualInterlineInformerRouter
import cyvatix.shared.currencies.CurrenciesRepository
import cyvatix.shared.currencies.CurrencyRatesRepository

/** What the informer takes from the screen that opens it (the results, or a ticket's component). */
interface VirtualInterlineInformerDependencies {
    fun filtersRepository(): FiltersRepository
    fun currenciesRepository(): CurrenciesRepository
    fun getSearchResultUseCase(): GetSearchResultUseCase
    /**
     * In the app implementation this wraps getSearchResultUseCase() with the search status and a
     * check of whether the search has terminated.
     */
    fun observeSearchResultUseCase(): ObserveSearchResultUseCase
    fun calculateAndSaveFilteredResultsUseCase(): CalculateAndSaveFilteredResultsUseCase
    fun currencyRatesRepository(): CurrencyRatesRepository
    fun createHeadFilterUseCase(): CreateHeadFilterUseCase
    fun stringProvider(): StringProvider
    /**
     * The view model calls this router's close() after the filter has been applied.
     */
    fun virtualInterlineInformerRouter(): VirtualInterlineInformerRouter
    fun searchStatistics(): SearchStatistics
}
