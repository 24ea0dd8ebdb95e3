/*
 * Holds the price filter item's views under a root that must be a PriceFilterView: a shimmer
 * layout, the price range text, a slider and a reset text. bind casts the root and looks the
 * children up by id under it, and inflate builds the layout first.
 */
package com.calbelor.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.calbelor.core.R
import com.calbelor.ui.screen.filters.price.PriceFilterView
import com.calbelor.ui.view.shimmer.ShimmerLayout
import cyvatix.library.view.Slider

/** View binding of the layout hl_item_filter_price, whose root is a PriceFilterView. */
class HlItemFilterPriceBinding private constructor(
    private val rootView: PriceFilterView,
    val shimmerLayout: ShimmerLayout,
    val priceRange: TextView,
    val slider: Slider,
    val reset: TextView,
) : ViewBinding {
    override fun getRoot(): PriceFilterView = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = HlItemFilterPriceBinding(
            view as PriceFilterView,
            view.findViewById(R.id.shimmerLayout),
            view.findViewById(R.id.priceRange),
            view.findViewById(R.id.slider),
            view.findViewById(R.id.reset),
        )

        /**
         * With attachToParent false, the inflated root is returned and bound, and parent only sets
         * its layout params.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean = false): HlItemFilterPriceBinding =
            bind(inflater.inflate(R.layout.hl_item_filter_price, parent, attachToParent))
    }
}
