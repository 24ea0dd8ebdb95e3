package com.calbelor.ui.screen.search.map.hotelgroup

import com.calbelor.sdk.model.GodHotel

/** The parts of the bottom sheet of a map group's hotels. */
interface HotelGroupComponent {
    fun presenter(): HotelGroupPresenter

    /** The hotels of the group, as the map gave them. */
    data class InitialData(val items: List<GodHotel>)

    interface Factory {
        fun create(initialData: InitialData, dependencies: HotelGroupDependencies): HotelGroupComponent
    }
}
