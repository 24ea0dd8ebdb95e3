package com.calbelor.ui.screen.hotel.offers.view.offer

import android.content.Context
import com.calbelor.api.model.PropertyType
import com.calbelor.core.R
import com.calbelor.ui.utils.Size

/** What a room's preview photo shows: its first photo over the hotel's, with the count of its photos; or nothing. */
sealed class RoomPhotoModel {
    data class Content(
        val hotelType: PropertyType.Simple,
        val hotelPhoto: Long?,
        val roomPhoto: Long?,
        val roomPhotoCount: Int,
    ) : RoomPhotoModel()

    object Empty : RoomPhotoModel()
}

/** The size in pixels that a room's preview photo is asked for. */
fun roomPreviewPhotoSize(context: Context): Size = Size(
    context.resources.getDimensionPixelSize(R.dimen.hl_room_preview_photo_width),
    context.resources.getDimensionPixelSize(R.dimen.hl_room_preview_photo_height),
)
