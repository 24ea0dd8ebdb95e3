/*
 * Binds a subscription direction header row: inflate inflates the layout, attaching it to parent
 * only when asked, then bind collects the root and both text views.
 */
package ru.cyvatix.base.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import ru.cyvatix.base.R

/** The views of R.layout.item_subscription_direction_header. */
class ItemSubscriptionDirectionHeaderBinding private constructor(
    val root: LinearLayout,
    val tvIatas: TextView,
    val tvDirection: TextView,
) {
    companion object {
        /**
         * JvmStatic lets Java callers use inflate directly on the class, without going through
         * Companion.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemSubscriptionDirectionHeaderBinding =
            bind(inflater.inflate(R.layout.item_subscription_direction_header, parent, attachToParent))

        /**
         * Throws ClassCastException when the given view is not a LinearLayout.
         */
        @JvmStatic
        fun bind(view: View): ItemSubscriptionDirectionHeaderBinding = ItemSubscriptionDirectionHeaderBinding(
            view as LinearLayout,
            view.findViewById(R.id.tvIatas),
            view.findViewById(R.id.tvDirection),
        )
    }
}
