/*
 * Holds one point-of-interest row's views: an icon, a title and a distance text. bind finds each
 * one by id under the root it is given, and inflate builds the layout and then binds it.
 */
package com.calbelor.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calbelor.core.R

/** View binding of the layout hl_view_hotel_poi_item. */
class HlViewHotelPoiItemBinding private constructor(
    private val rootView: View,
    val icon: ImageView,
    val title: TextView,
    val distanceTextView: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = HlViewHotelPoiItemBinding(
            view,
            view.findViewById(R.id.icon),
            view.findViewById(R.id.title),
            view.findViewById(R.id.distanceTextView),
        )

        /**
         * With attachToParent false, parent only supplies layout params. With true, the parent
         * becomes the bound root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): HlViewHotelPoiItemBinding =
            bind(inflater.inflate(R.layout.hl_view_hotel_poi_item, parent, attachToParent))
    }
}
