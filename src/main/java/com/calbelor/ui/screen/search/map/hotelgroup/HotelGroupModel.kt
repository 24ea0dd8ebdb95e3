package com.calbelor.ui.screen.search.map.hotelgroup

import com.calbelor.sdk.model.GodHotel
import com.calbelor.ui.view.hotel.HotelListItemViewModel

/** The sheet of a map group's hotels: what it shows and what its view tells. */
object HotelGroupModel {

    data class ViewModel(val items: List<HotelListItemViewModel>)

    /** A hotel of the sheet and its place in the sheet's list. */
    data class Item(val hotel: GodHotel, val positionInList: Int)

    sealed class ViewAction {
        /** [page]: the hotel's place among the group's hotels on the map. */
        data class OnItemClicked(val item: Item, val page: Int) : ViewAction()
        object OnCloseButtonClicked : ViewAction()
        /** The hotels that came into view, each with its position. */
        data class OnListScrolled(val impressions: List<Pair<Int, GodHotel>>) : ViewAction()
        data class OnInteractionHappened(val item: Item, val page: Int) : ViewAction()
    }
}
