package com.calbelor.ui.screen.filters.amenities.room

import com.calbelor.ui.screen.filters.FiltersComponent

/** The RoomAmenitiesFilter row's parts, made from the filters screen's component. */
interface RoomAmenitiesFilterComponent {
    fun presenter(): RoomAmenitiesFilterPresenter

    interface Factory {
        fun create(filtersComponent: FiltersComponent): RoomAmenitiesFilterComponent
    }
}
