/*
 * Builds the informer's component. factory() returns a private Factory whose create() stores the
 * dependencies and initial params. The component's viewModelFactory then assembles a view model
 * from them, creating fresh use cases each time it is called. Data flows from the dependencies'
 * repositories into the use cases, and from those into the view model, along with the initial
 * params and the router.
 */
package cyvatix.flights.search.virtualinterline.informer.di

import cyvatix.context.flights.general.shared.filters.api.domain.CopyCurrentHeadFilterUseCase
import cyvatix.flights.search.virtualinterline.informer.VirtualInterlineInformerInitialParams
import cyvatix.flights.search.virtualinterline.informer.domain.ApplyVirtualInterlineFilterUseCase
import cyvatix.flights.search.virtualinterline.informer.domain.GetVirtualInterlineFilterUseCase
import cyvatix.flights.search.virtualinterline.informer.domain.ObserveMinPriceResultsWithoutVirtualInterlineUseCase
import cyvatix.flights.search.virtualinterline.informer.presentation.VirtualInterlineInformerViewModel
import cyvatix.shared.priceutils.CurrencyPriceConverter

/**
 * VirtualInterlineInformerComponent as Dagger would generate it (the build runs no annotation
 * processor): the informer's use cases over the dependencies, and its view model's factory.
 */
class DaggerVirtualInterlineInformerComponent private constructor(
    dependencies: VirtualInterlineInformerDependencies,
    initialParams: VirtualInterlineInformerInitialParams,
) : VirtualInterlineInformerComponent {

    /**
     * This block runs on each call of the factory and captures the constructor's dependencies and
     * initial params, so separate view models share no use case instances.
     */
    override val viewModelFactory = VirtualInterlineInformerViewModel.Factory {
        // Within one view model, the copy, observe and apply use cases all read this one
        // repository instance.
        val filtersRepository = dependencies.filtersRepository()
        // The same filter lookup feeds both the minimum price observation and applying the filter.
        val getVirtualInterlineFilter = GetVirtualInterlineFilterUseCase(filtersRepository)
        // currenciesRepository() is called twice, once for the converter and once directly, so
        // whether both share one instance depends on the dependencies.
        VirtualInterlineInformerViewModel(
            initialParams = initialParams,
            observeMinPriceWithoutVirtualInterline = ObserveMinPriceResultsWithoutVirtualInterlineUseCase(
                filtersRepository = filtersRepository,
                getVirtualInterlineFilter = getVirtualInterlineFilter,
                getSearchResult = dependencies.getSearchResultUseCase(),
                copyCurrentHeadFilter = CopyCurrentHeadFilterUseCase(filtersRepository, dependencies.createHeadFilterUseCase()),
                observeSearchResult = dependencies.observeSearchResultUseCase(),
            ),
            applyVirtualInterlineFilter = ApplyVirtualInterlineFilterUseCase(
                getVirtualInterlineFilter, dependencies.calculateAndSaveFilteredResultsUseCase(),
            ),
            currencyPriceConverter = CurrencyPriceConverter(dependencies.currencyRatesRepository(), dependencies.currenciesRepository()),
            currenciesRepository = dependencies.currenciesRepository(),
            router = dependencies.virtualInterlineInformerRouter(),
        )
    }

    /**
     * Private, so the factory is obtained only through factory() below.
     */
    private class Factory : VirtualInterlineInformerComponent.Factory {
        override fun create(
            dependencies: VirtualInterlineInformerDependencies,
            initialParams: VirtualInterlineInformerInitialParams,
        ): VirtualInterlineInformerComponent = DaggerVirtualInterlineInformerComponent(dependencies, initialParams)
    }

    companion object {
        /**
         * JvmStatic lets Java call factory() on the class directly. Each call returns a new
         * Factory.
         */
        @JvmStatic
        fun factory(): VirtualInterlineInformerComponent.Factory = Factory()
    }
}
