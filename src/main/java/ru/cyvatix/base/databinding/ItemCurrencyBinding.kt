/*
 * Hand-written binding for a currency row: inflate inflates the layout and hands it to bind, which
 * looks up the two text views by id.
 */
package ru.cyvatix.base.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import ru.cyvatix.base.R

/** The views of R.layout.item_currency. */
class ItemCurrencyBinding private constructor(
    val root: LinearLayout,
    val tvCurrencyCode: TextView,
    val tvCurrencyName: TextView,
) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemCurrencyBinding =
            bind(inflater.inflate(R.layout.item_currency, parent, attachToParent))

        /**
         * The cast throws ClassCastException when the layout's root is not a LinearLayout.
         */
        @JvmStatic
        fun bind(view: View): ItemCurrencyBinding = ItemCurrencyBinding(
            view as LinearLayout,
            view.findViewById(R.id.tvCurrencyCode),
            view.findViewById(R.id.tvCurrencyName),
        )
    }
}
