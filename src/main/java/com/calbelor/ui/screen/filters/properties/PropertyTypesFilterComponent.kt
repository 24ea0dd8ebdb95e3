package com.calbelor.ui.screen.filters.properties

import com.calbelor.ui.screen.filters.FiltersComponent

/** The PropertyTypesFilter row's parts, made from the filters screen's component. */
internal interface PropertyTypesFilterComponent {
    fun presenter(): PropertyTypesFilterPresenter

    interface Factory {
        fun create(filtersComponent: FiltersComponent): PropertyTypesFilterComponent
    }
}
