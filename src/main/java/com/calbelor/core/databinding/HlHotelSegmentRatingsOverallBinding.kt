/*
 * Holds the overall-ratings segment's views by type: a score, a title, a text and a columns layout
 * of highlights. bind finds each one by id under the root it is given, and inflate builds the
 * layout and then binds it.
 */
package com.calbelor.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calbelor.ui.view.ColumnsLayout
import com.calbelor.ui.view.ScoreView
import com.calbelor.core.R

/** View binding of the layout hl_hotel_segment_ratings_overall. */
class HlHotelSegmentRatingsOverallBinding private constructor(
    private val rootView: View,
    val overallScore: ScoreView,
    val overallTitle: TextView,
    val overallText: TextView,
    val overallHighlights: ColumnsLayout,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = HlHotelSegmentRatingsOverallBinding(
            view,
            view.findViewById(R.id.overallScore),
            view.findViewById(R.id.overallTitle),
            view.findViewById(R.id.overallText),
            view.findViewById(R.id.overallHighlights),
        )

        /**
         * Unless attachToParent is true, parent only supplies layout params. With true,
         * LayoutInflater returns the parent, which then becomes the bound root.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): HlHotelSegmentRatingsOverallBinding =
            bind(inflater.inflate(R.layout.hl_hotel_segment_ratings_overall, parent, attachToParent))
    }
}
