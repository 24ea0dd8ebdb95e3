package com.calbelor.ui.screen.search

import com.calbelor.core.hotel.HotelScreenInitialData
import com.calbelor.ui.screen.hotel.HotelFragment
import com.calbelor.ui.screen.search.map.hotelgroup.HotelGroupComponent
import com.calbelor.ui.screen.search.map.hotelgroup.HotelGroupFragment
import cyvatix.library.navigation.AppRouter

/** Where the search's results go: a map group's hotels in a bottom sheet, a hotel's screen. */
class SearchRouter(private val appRouter: AppRouter) {

    fun openHotelGroup(component: HotelGroupComponent) {
        appRouter.openModalBottomSheet(HotelGroupFragment.create(component))
    }

    /** The hotel opens in place of the group's bottom sheet. */
    fun openHotel(initialData: HotelScreenInitialData) {
        appRouter.closeModalBottomSheet()
        appRouter.openScreen(HotelFragment.create(initialData))
    }

    /** Closes the group's bottom sheet. */
    fun closeHotel() {
        appRouter.closeModalBottomSheet()
    }
}
