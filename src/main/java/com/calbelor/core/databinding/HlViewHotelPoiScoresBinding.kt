/*
 * Holds the point-of-interest scores block's views: a columns layout of scores and a count text of
 * signals. bind finds both by id under the root it is given, and inflate builds the layout and
 * binds it.
 */
package com.calbelor.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calbelor.ui.view.ColumnsLayout
import com.calbelor.core.R

/** View binding of the layout hl_view_hotel_poi_scores. */
class HlViewHotelPoiScoresBinding private constructor(
    private val rootView: View,
    val poiScoresLayout: ColumnsLayout,
    val signalsCountView: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = HlViewHotelPoiScoresBinding(
            view,
            view.findViewById(R.id.poiScoresLayout),
            view.findViewById(R.id.signalsCountView),
        )

        /**
         * With attachToParent true, the parent, as LayoutInflater returns it, becomes the bound
         * root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): HlViewHotelPoiScoresBinding =
            bind(inflater.inflate(R.layout.hl_view_hotel_poi_scores, parent, attachToParent))
    }
}
