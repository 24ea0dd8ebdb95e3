/*
 * Builds the room amenities row's presenter from a FiltersComponent. factory() gives a Factory
 * that wraps the component, and presenter() reads the filters, string provider and search
 * repository from it for the interactor.
 */
package com.calbelor.ui.screen.filters.amenities.room

import com.calbelor.ui.screen.filters.FiltersComponent

/** RoomAmenitiesFilterComponent as Dagger generates it: a new interactor and presenter for each row. */
class DaggerRoomAmenitiesFilterComponent private constructor(private val filtersComponent: FiltersComponent) : RoomAmenitiesFilterComponent {

    override fun presenter() = RoomAmenitiesFilterPresenter(
        RoomAmenitiesFilterInteractor(filtersComponent.filters(), filtersComponent.stringProvider(), filtersComponent.searchRepository())
    )

    private class Factory : RoomAmenitiesFilterComponent.Factory {
        override fun create(filtersComponent: FiltersComponent): RoomAmenitiesFilterComponent = DaggerRoomAmenitiesFilterComponent(filtersComponent)
    }

    companion object {
        @JvmStatic
        fun factory(): RoomAmenitiesFilterComponent.Factory = Factory()
    }
}
