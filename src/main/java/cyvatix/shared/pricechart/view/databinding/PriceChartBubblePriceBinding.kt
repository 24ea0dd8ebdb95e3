/*
 * Holds the bubble's progress bar and price text, which are looked up by id in the bound view.
 */
package cyvatix.shared.pricechart.view.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import cyvatix.shared.pricechart.view.R

/** View binding of the merge layout price_chart_bubble_price. */
class PriceChartBubblePriceBinding private constructor(
    val root: View,
    val progressBar: ProgressBar,
    val priceTextView: TextView,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = PriceChartBubblePriceBinding(
            view,
            view.findViewById(R.id.progressBar),
            view.findViewById(R.id.priceTextView),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): PriceChartBubblePriceBinding {
            // A merge layout has no root of its own, so it is inflated straight into parent, and
            // the parent then serves as root.
            inflater.inflate(R.layout.price_chart_bubble_price, parent)
            return bind(parent)
        }
    }
}
