/*
 * Holds the room header's views: the room group name, a room preview photo and an offers count.
 * bind finds each one by id under the given root, which may be any view, and inflate builds the
 * layout and then binds it.
 */
package com.calbelor.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calbelor.core.R
import com.calbelor.ui.screen.hotel.offers.view.offer.RoomPreviewPhotoView

/** View binding of the layout hl_item_view_room_header. */
class HlItemViewRoomHeaderBinding private constructor(
    private val rootView: View,
    val roomGroupNameView: TextView,
    val roomPhotoView: RoomPreviewPhotoView,
    val offersCountView: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = HlItemViewRoomHeaderBinding(
            view,
            view.findViewById(R.id.roomGroupNameView),
            view.findViewById(R.id.roomPhotoView),
            view.findViewById(R.id.offersCountView),
        )

        /**
         * With attachToParent true, the parent, as LayoutInflater returns it, becomes the bound
         * root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): HlItemViewRoomHeaderBinding =
            bind(inflater.inflate(R.layout.hl_item_view_room_header, parent, attachToParent))
    }
}
