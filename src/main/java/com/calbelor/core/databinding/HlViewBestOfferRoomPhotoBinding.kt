/*
 * Holds a room photo block's views: a placeholder photo and title, and the room photo with its
 * count, the photos being Fresco drawee views. Unlike the other inflate methods here, this one
 * always attaches to a non-null parent.
 */
package com.calbelor.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calbelor.core.R
import com.facebook.drawee.view.SimpleDraweeView

/** View binding of the layout hl_view_best_offer_room_photo. */
class HlViewBestOfferRoomPhotoBinding private constructor(
    private val rootView: View,
    val placeholderPhoto: SimpleDraweeView,
    val placeholderTitle: TextView,
    val roomPhoto: SimpleDraweeView,
    val roomPhotoCount: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = HlViewBestOfferRoomPhotoBinding(
            view,
            view.findViewById(R.id.placeholderPhoto),
            view.findViewById(R.id.placeholderTitle),
            view.findViewById(R.id.roomPhoto),
            view.findViewById(R.id.roomPhotoCount),
        )

        /**
         * Since the layout is attached, LayoutInflater returns the parent. The parent is therefore
         * the bound root, and the id lookups search the whole parent.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): HlViewBestOfferRoomPhotoBinding =
            bind(inflater.inflate(R.layout.hl_view_best_offer_room_photo, parent, true))
    }
}
