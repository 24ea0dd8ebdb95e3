/*
 * Builds the price row's presenter from a FiltersComponent. factory() gives a Factory that wraps
 * the component, and presenter() draws the interactor's five dependencies from it.
 */
package com.calbelor.ui.screen.filters.price

import com.calbelor.ui.screen.filters.FiltersComponent

/** PriceFilterComponent as Dagger generates it: a new interactor and presenter for each row. */
class DaggerPriceFilterComponent private constructor(private val filtersComponent: FiltersComponent) : PriceFilterComponent {

    /**
     * with(filtersComponent) lets the five getters be called bare; the component is read again on
     * every presenter() call.
     */
    override fun presenter() = with(filtersComponent) {
        PriceFilterPresenter(
            PriceFilterInteractor(searchRepository(), filtersRepository(), priceFormatter(), currencySignFormatter(), profilePreferences())
        )
    }

    private class Factory : PriceFilterComponent.Factory {
        override fun create(filtersComponent: FiltersComponent): PriceFilterComponent = DaggerPriceFilterComponent(filtersComponent)
    }

    companion object {
        @JvmStatic
        fun factory(): PriceFilterComponent.Factory = Factory()
    }
}
