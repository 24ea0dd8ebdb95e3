package com.calbelor.ui.screen.hotel.repo.entity

import com.calbelor.api.model.Hotel

/** The hotel that the hotel screen shows; [Full]: with all its data (places, scores, reviews). */
sealed class HotelInfo {
    abstract val hotel: Hotel

    data class Full(override val hotel: Hotel) : HotelInfo()
}
