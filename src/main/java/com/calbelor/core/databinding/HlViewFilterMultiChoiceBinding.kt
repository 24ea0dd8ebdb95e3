/*
 * Holds a multi-choice filter's views: a title, a filter tag view and a shimmer layout, found by
 * id under the view passed to bind.
 */
package com.calbelor.core.databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calbelor.core.R
import com.calbelor.ui.view.FilterTagView
import com.calbelor.ui.view.shimmer.ShimmerLayout

/** View binding of the layout hl_view_filter_multi_choice, inflated into a MultiChoiceFilterView. */
class HlViewFilterMultiChoiceBinding private constructor(
    private val rootView: View,
    val titleView: TextView,
    val filterTag: FilterTagView,
    val shimmerLayout: ShimmerLayout,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Takes any view that already contains the layout's views, such as a view the layout was
         * inflated into, and keeps that view as the root.
         */
        @JvmStatic
        fun bind(view: View) = HlViewFilterMultiChoiceBinding(
            view,
            view.findViewById(R.id.titleView),
            view.findViewById(R.id.filterTag),
            view.findViewById(R.id.shimmerLayout),
        )
    }
}
