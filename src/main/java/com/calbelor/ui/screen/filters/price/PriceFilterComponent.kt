package com.calbelor.ui.screen.filters.price

import com.calbelor.ui.screen.filters.FiltersComponent

/** The PriceFilter row's parts, made from the filters screen's component. */
interface PriceFilterComponent {
    fun presenter(): PriceFilterPresenter

    interface Factory {
        fun create(filtersComponent: FiltersComponent): PriceFilterComponent
    }
}
