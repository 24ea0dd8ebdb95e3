/*
 * Holds the views of one bar chart column layout, found by their ids, and makes them from a view
 * that already exists or by inflating the layout.
 */
package cyvatix.common.ui.widget.barchart.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cyvatix.common.ui.widget.barchart.R

/** View binding of layout item_barchart_column. */
class ItemBarchartColumnBinding private constructor(
    val root: ConstraintLayout,
    val columnValueView: View,
    val unknownPriceTextView: TextView,
    val columnDateTextView: TextView,
) {
    companion object {
        /**
         * bind expects the layout's root to be a ConstraintLayout; any other root fails the cast.
         */
        @JvmStatic
        fun bind(view: View) = ItemBarchartColumnBinding(
            view as ConstraintLayout,
            view.findViewById(R.id.columnValueView),
            view.findViewById(R.id.unknownPriceTextView),
            view.findViewById(R.id.columnDateTextView),
        )

        /**
         * With the defaults the layout is inflated with no parent and is not attached, so its
         * root's layout params are not applied.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.item_barchart_column, parent, attachToParent))
    }
}
