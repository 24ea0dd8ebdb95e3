package com.calbelor.ui.screen.filters.districts.choice

import com.calbelor.ui.screen.filters.FiltersComponent
import com.calbelor.ui.screen.filters.districts.DistrictsFilterInteractor
import cyvatix.library.dependencies.RootDependenciesProvider

/** The districts picker's parts, made from the filters screen that is open (it registers itself while it lives). */
interface DistrictsPickerComponent {
    fun presenter(): DistrictsPickerPresenter

    companion object {
        fun create(): DistrictsPickerComponent {
            val filters = RootDependenciesProvider.find<FiltersComponent>()
            val interactor = DistrictsFilterInteractor(filters.filters(), filters.searchRepository(), filters.filtersInteractor(), filters.stringProvider())
            return object : DistrictsPickerComponent {
                override fun presenter() = DistrictsPickerPresenter(interactor)
            }
        }
    }
}
