/*
 * Collects drawables and their insets, then turns them into one LayerDrawable. addLayer starts a
 * new entry, and each inset setter writes to the entry added most recently, so a layer's insets
 * must be set after its addLayer and before the next one. build copies the entries in insertion
 * order, so the first layer added is drawn at the bottom.
 */
package xyz.fendabex.widget

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.view.Gravity

class LayerDrawableBuilder {
    class LayerEntry(val d: Drawable) {
        var l = 0
        var t = 0
        var r = 0
        var b = 0
        // Int.MIN_VALUE means the relative inset is not set
        var s = Int.MIN_VALUE
        var e = Int.MIN_VALUE
    }

    private val layers = ArrayList<LayerEntry>()

    fun addLayer(d: Drawable): LayerDrawableBuilder {
        layers.add(LayerEntry(d))
        return this
    }

    fun setLeft(inset: Int) : LayerDrawableBuilder {
        // last() throws NoSuchElementException while no layer has been added, so every setter
        // needs an earlier addLayer.
        layers.last().l = inset
        return this
    }

    fun setTop(inset: Int) : LayerDrawableBuilder {
        layers.last().t = inset
        return this
    }

    fun setRight(inset: Int) : LayerDrawableBuilder {
        layers.last().r = inset
        return this
    }

    fun setBottom(inset: Int) : LayerDrawableBuilder {
        layers.last().b = inset
        return this
    }

    fun setAllInsets(i: Int) = setLeft(i).setTop(i).setRight(i).setBottom(i)

    fun build() : LayerDrawable {
        val drawables = layers.map { it.d }
        val ld = LayerDrawable(drawables.toTypedArray())
        layers.forEachIndexed { index, layerEntry ->
            ld.setLayerInset(index, layerEntry.l, layerEntry.t, layerEntry.r, layerEntry.b)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Relative insets are applied only when s or e differs from the Int.MIN_VALUE
                // marker.
                if (layerEntry.s != Int.MIN_VALUE || layerEntry.e != Int.MIN_VALUE) {
                    ld.setLayerInsetRelative(index, layerEntry.s, layerEntry.t, layerEntry.e, layerEntry.b)
                }
            }
            ld.setId(index, index)
            ld.setLayerGravity(index, Gravity.NO_GRAVITY)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ld.setLayerInsetStart(index, layerEntry.s)
                ld.setLayerInsetEnd(index, layerEntry.e)
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Nest mode places each layer inside the padding of the layer before it.
            ld.setPaddingMode(LayerDrawable.PADDING_MODE_NEST)
        }

        ld.setPadding(0, 0, 0, 0)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ld.setPaddingRelative(0, 0, 0, 0)
        }

        return ld
    }
}
