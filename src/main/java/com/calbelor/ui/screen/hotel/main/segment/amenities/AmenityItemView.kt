/*
 * Shows one amenity as a single text view with its icon drawn at the start edge; create builds one
 * from the parent's context.
 */
package com.calbelor.ui.screen.hotel.main.segment.amenities

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView

/** One amenity: its icon and name. */
class AmenityItemView(context: Context) : AppCompatTextView(context) {

    fun bindTo(@DrawableRes iconRes: Int, name: String) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0)
        // This is 8 dp in pixels: at a density of 2.0 it gives 16 px, and toInt truncates any
        // fraction.
        compoundDrawablePadding = (8 * resources.displayMetrics.density).toInt()
        text = name
    }

    companion object {
        fun create(parent: ViewGroup) = AmenityItemView(parent.context)
    }
}
