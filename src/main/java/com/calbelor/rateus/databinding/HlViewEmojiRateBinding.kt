/*
 * Looks up the five rating images and their five containers by id, either in a view that already
 * holds them or after inflating the merge layout into a parent.
 */
package com.calbelor.rateus.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.calbelor.rateus.R

/** View binding of the merge layout hl_view_emoji_rate. */
class HlViewEmojiRateBinding private constructor(
    val root: View,
    val rate1: ImageView,
    val rate2: ImageView,
    val rate3: ImageView,
    val rate4: ImageView,
    val rate5: ImageView,
    val rate1Container: View,
    val rate2Container: View,
    val rate3Container: View,
    val rate4Container: View,
    val rate5Container: View,
) {
    companion object {
        /**
         * Lets Java callers use bind as a static method.
         */
        @JvmStatic
        fun bind(view: View) = HlViewEmojiRateBinding(
            view,
            view.findViewById(R.id.rate1),
            view.findViewById(R.id.rate2),
            view.findViewById(R.id.rate3),
            view.findViewById(R.id.rate4),
            view.findViewById(R.id.rate5),
            view.findViewById(R.id.rate1Container),
            view.findViewById(R.id.rate2Container),
            view.findViewById(R.id.rate3Container),
            view.findViewById(R.id.rate4Container),
            view.findViewById(R.id.rate5Container),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): HlViewEmojiRateBinding {
            // A merge layout has no root of its own, so its children go straight into parent; bind
            // then searches parent, which becomes root.
            inflater.inflate(R.layout.hl_view_emoji_rate, parent)
            return bind(parent)
        }
    }
}
