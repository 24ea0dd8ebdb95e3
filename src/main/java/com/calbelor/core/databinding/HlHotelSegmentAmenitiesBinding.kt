/*
 * View binding for the amenities segment. inflate builds the layout and hands it to bind, which
 * looks up the header text and the ColumnsLayout of amenities by id. The binding then holds those
 * views together with the root.
 */
package com.calbelor.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calbelor.ui.view.ColumnsLayout
import com.calbelor.core.R

/** View binding of the layout hl_hotel_segment_amenities. */
class HlHotelSegmentAmenitiesBinding private constructor(
    private val rootView: View,
    val header: TextView,
    val amenities: ColumnsLayout,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = HlHotelSegmentAmenitiesBinding(
            view,
            view.findViewById(R.id.header),
            view.findViewById(R.id.amenities),
        )

        /**
         * With attachToParent false, the default, the layout is only created against the parent's
         * layout params. When it is true, inflate returns the parent itself, which then becomes
         * the binding's root and the view in which the ids are searched.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): HlHotelSegmentAmenitiesBinding =
            bind(inflater.inflate(R.layout.hl_hotel_segment_amenities, parent, attachToParent))
    }
}
