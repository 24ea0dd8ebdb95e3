/*
 * Builds the property types row's presenter from a FiltersComponent. factory() gives a Factory
 * that wraps the component, and presenter() reads the filters, string provider and search
 * repository from it.
 */
package com.calbelor.ui.screen.filters.properties

import com.calbelor.ui.screen.filters.FiltersComponent

/** PropertyTypesFilterComponent as Dagger generates it: a new interactor and presenter for each row. */
internal class DaggerPropertyTypesFilterComponent private constructor(private val filtersComponent: FiltersComponent) : PropertyTypesFilterComponent {

    override fun presenter() = PropertyTypesFilterPresenter(
        PropertyTypesFilterInteractor(filtersComponent.filters(), filtersComponent.stringProvider(), filtersComponent.searchRepository())
    )

    private class Factory : PropertyTypesFilterComponent.Factory {
        override fun create(filtersComponent: FiltersComponent): PropertyTypesFilterComponent = DaggerPropertyTypesFilterComponent(filtersComponent)
    }

    companion object {
        @JvmStatic
        fun factory(): PropertyTypesFilterComponent.Factory = Factory()
    }
}
