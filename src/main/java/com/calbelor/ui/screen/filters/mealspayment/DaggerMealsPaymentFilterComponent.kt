/*
 * Builds the meals and payment row's presenter from a FiltersComponent. factory() gives a Factory
 * that wraps the component, and presenter() reads the filters, string provider and search
 * repository from it.
 */
package com.calbelor.ui.screen.filters.mealspayment

import com.calbelor.ui.screen.filters.FiltersComponent

/** MealsPaymentFilterComponent as Dagger generates it: a new interactor and presenter for each row. */
class DaggerMealsPaymentFilterComponent private constructor(private val filtersComponent: FiltersComponent) : MealsPaymentFilterComponent {

    override fun presenter() = MealsPaymentFilterPresenter(
        MealsPaymentFilterInteractor(filtersComponent.filters(), filtersComponent.stringProvider(), filtersComponent.searchRepository())
    )

    private class Factory : MealsPaymentFilterComponent.Factory {
        override fun create(filtersComponent: FiltersComponent): MealsPaymentFilterComponent = DaggerMealsPaymentFilterComponent(filtersComponent)
    }

    companion object {
        @JvmStatic
        fun factory(): MealsPaymentFilterComponent.Factory = Factory()
    }
}
