package com.calbelor.ui.screen.hotel.offers

import com.calbelor.api.model.PropertyType
import com.calbelor.api.model.Proposal

/** A row of the offers screen. */
sealed class ListItem {

    /** A block's title (an agency, or "by price"). */
    data class BlockTitleListItem(val title: String) : ListItem()

    /** A room's header: its name, photos and how many offers it has for the stay. */
    data class RoomHeaderListItem(
        val name: String?,
        val roomType: Proposal.RoomType?,
        val roomPhotos: List<Long>,
        val hotelType: PropertyType.Simple?,
        val hotelPhoto: Long?,
        val nights: Int,
        val offersCount: Int,
    ) : ListItem()

    /** One offer of the room above it. */
    data class OfferListItem(val offer: Proposal) : ListItem()
}

/** What the offers screen's rows ask for. */
sealed class OffersUiAction {
    data class OnShowRoomPhotos(val roomType: Proposal.RoomType?, val roomPhotos: List<Long>) : OffersUiAction()
    data class OnOfferSelected(val offer: Proposal) : OffersUiAction()
}
