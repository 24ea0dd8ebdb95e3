package com.calbelor.sdk.model

import com.calbelor.api.model.Hotel
import com.calbelor.api.model.Proposal

/** A hotel with its offers in one search; [hotelRank]: its place in the server's order, or null. */
data class GodHotel(
    val hotel: Hotel,
    val offers: List<Proposal>,
    val minPriceOffer: Proposal?,
    val hotelRank: Int?,
    val roomsAvailability: RoomsAvailability,
)
