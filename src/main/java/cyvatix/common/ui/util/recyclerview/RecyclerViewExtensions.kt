/*
 * RecyclerView child helpers: look up a child's adapter view type, and write item-decoration
 * insets into a caller's Rect, optionally plus the child's margins.
 */
package cyvatix.common.ui.util.recyclerview

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.viewTypeOf(child: View): Int? {
    // NO_POSITION becomes null, so the adapter is not queried for a child without a position.
    val childAdapterPosition = getChildAdapterPosition(child).takeIf { it != RecyclerView.NO_POSITION }
    return childAdapterPosition?.let { adapter?.getItemViewType(it) }
}

fun RecyclerView.getDecorationRectWithMarginsOf(child: View, outRect: Rect): Rect {
    getDecorationRectOf(child, outRect).apply {
        // Margins add per side, e.g. a decoration left of 8 plus a leftMargin of 4 gives 12; other
        // layout params add 0.
        left += (child.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
        top += (child.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
        right += (child.layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0
        bottom += (child.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
    }
    return outRect
}

fun RecyclerView.getDecorationRectOf(child: View, outRect: Rect): Rect {
    layoutManager?.calculateItemDecorationsForChild(child, outRect)
    return outRect
}
