/*
 * Holds the meals-and-payment filter item's views: its root filter view, a shimmer layout and a
 * toggle group. bind requires the root itself to be a MealsPaymentFilterView, and any other view
 * fails the cast with ClassCastException before any lookup.
 */
package com.calbelor.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.calbelor.ui.screen.filters.mealspayment.MealsPaymentFilterView
import com.calbelor.ui.screen.filters.widget.toggle.ToggleGroup
import com.calbelor.ui.view.shimmer.ShimmerLayout
import com.calbelor.core.R

/** View binding of the layout hl_item_filter_meals_payment, whose root is a MealsPaymentFilterView. */
class HlItemFilterMealsPaymentBinding private constructor(
    private val rootView: MealsPaymentFilterView,
    val shimmerLayout: ShimmerLayout,
    val togglesGroup: ToggleGroup,
) : ViewBinding {
    override fun getRoot(): MealsPaymentFilterView = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = HlItemFilterMealsPaymentBinding(
            view as MealsPaymentFilterView,
            view.findViewById(R.id.shimmerLayout),
            view.findViewById(R.id.togglesGroup),
        )

        /**
         * With the default attachToParent false, inflate returns the layout's own root, which is
         * what bind casts, and parent only gives layout params.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): HlItemFilterMealsPaymentBinding =
            bind(inflater.inflate(R.layout.hl_item_filter_meals_payment, parent, attachToParent))
    }
}
