/*
 * Looks up the five rating images by id, either in a view that holds them or after inflating the
 * merge layout into a parent.
 */
package com.calbelor.rateus.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.calbelor.rateus.R

/** View binding of the merge layout hl_view_stars_rate. */
class HlViewStarsRateBinding private constructor(
    val root: View,
    val rate1: ImageView,
    val rate2: ImageView,
    val rate3: ImageView,
    val rate4: ImageView,
    val rate5: ImageView,
) {
    companion object {
        @JvmStatic
        fun bind(view: View) = HlViewStarsRateBinding(
            view,
            view.findViewById(R.id.rate1),
            view.findViewById(R.id.rate2),
            view.findViewById(R.id.rate3),
            view.findViewById(R.id.rate4),
            view.findViewById(R.id.rate5),
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): HlViewStarsRateBinding {
            // The merge layout's children are added straight to parent, so bind searches parent
            // and returns it as root.
            inflater.inflate(R.layout.hl_view_stars_rate, parent)
            return bind(parent)
        }
    }
}
