package com.calbelor.ui.screen.filters.mealspayment

import com.calbelor.ui.screen.filters.FiltersComponent

/** The MealsPaymentFilter row's parts, made from the filters screen's component. */
interface MealsPaymentFilterComponent {
    fun presenter(): MealsPaymentFilterPresenter

    interface Factory {
        fun create(filtersComponent: FiltersComponent): MealsPaymentFilterComponent
    }
}
