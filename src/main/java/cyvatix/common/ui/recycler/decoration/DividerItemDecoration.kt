/*
 * Draws a horizontal line along the bottom of each attached child except the last one, spanning
 * the parent's width inside its padding.
 */
package cyvatix.common.ui.recycler.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView

/** A thin line under each item but the last, [startInset] pixels in from the start. */
class DividerItemDecoration(context: Context, private val startInset: Int) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply {
        color = 0x1F000000
        // The density makes the stroke one dp wide, in pixels.
        strokeWidth = context.resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // The range stops one short of childCount, so zero or one child draws nothing.
        for (i in 0 until parent.childCount - 1) {
            val child = parent.getChildAt(i)
            // Adding translationY makes the line follow an item while it is animated.
            val y = child.bottom + child.translationY
            canvas.drawLine(parent.paddingLeft + startInset.toFloat(), y, parent.width - parent.paddingRight.toFloat(), y, paint)
        }
    }
}
