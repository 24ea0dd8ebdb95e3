/*
 * Builds one Drawable layer from mutable Properties, set through chainable setters that each
 * return this builder. build() takes one of two paths. It either tints and reuses the given
 * drawable, or makes a GradientDrawable from the shape, colour, corner radius, outline and size.
 * It then wraps the result in an InsetDrawable when padding is positive. All sizes are pixels, and
 * dp() turns density-independent values into pixels with the system display density.
 */
package xyz.fendabex.widget

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import androidx.core.graphics.drawable.DrawableCompat
import kotlin.math.roundToInt

/**
 * Builds one layer for [LayerDrawableBuilder]: a shape of one solid colour, or the given
 * [drawable], of an overall size, drawn inside its padding.
 */
internal class LayerParamsBuilder {

    /**
     * Defaults are a transparent rectangle with square corners and no padding. A size of -1 tells
     * build() to leave the shape's size unset.
     */
    class Properties {
        var shape = GradientDrawable.RECTANGLE
        var solidColor = Color.TRANSPARENT
        var cornerRadius = 0f
        var size = -1
        var padding = 0

        /** Tints the given drawable, or draws the shape's outline in this colour. */
        var iconTint: Int? = null
    }

    val properties = Properties()

    var drawable: Drawable? = null

    fun oval() = apply { properties.shape = GradientDrawable.OVAL }

    fun size(size: Int) = apply { properties.size = size }

    fun setSize(size: Int) = size(size)

    fun setSolidColor(color: Int) = apply { properties.solidColor = color }

    fun setPadding(padding: Int) = apply { properties.padding = padding }

    fun setIconTint(color: Int) = apply { properties.iconTint = color }

    /** A rounded rectangle with a small padding. */
    fun withDefaults() = withDefaultsNoPadding().setPadding(dp(2f))

    /**
     * Resets the shape to a rectangle and clears the padding, so calling it after oval() or
     * setPadding() undoes them. At density 2 the corner radius becomes 16 px.
     */
    fun withDefaultsNoPadding() = apply {
        properties.shape = GradientDrawable.RECTANGLE
        properties.cornerRadius = dp(8f).toFloat()
        properties.padding = 0
    }

    fun build(): Drawable {
        val padding = properties.padding
        // A given drawable takes precedence over every shape property: only iconTint is applied to
        // it, and size, colour and corners are ignored.
        val layer = drawable?.also { d -> properties.iconTint?.let { DrawableCompat.setTint(d, it) } }
            ?: GradientDrawable().apply {
                shape = properties.shape
                cornerRadius = properties.cornerRadius
                setColor(properties.solidColor)
                properties.iconTint?.let { setStroke(dp(2f), it) }
                if (properties.size >= 0) {
                    // Padding is taken off both sides so the inset result keeps the requested
                    // total size. Size 40 with padding 4 gives a 32x32 shape, and padding over
                    // half the size clamps the shape to 0.
                    val inner = (properties.size - 2 * padding).coerceAtLeast(0)
                    setSize(inner, inner)
                }
            }
        return if (padding > 0) InsetDrawable(layer, padding) else layer
    }

    /**
     * Uses Resources.getSystem(), so the density comes from the device's display metrics.
     */
    private fun dp(value: Float): Int = (value * Resources.getSystem().displayMetrics.density).roundToInt()
}
