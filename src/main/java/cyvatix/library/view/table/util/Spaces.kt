/*
 * Turns start/end spacing into left/right by a view's layout direction, and adds helpers that
 * return null instead of failing or that count margins into measured sizes.
 */
package cyvatix.library.view.table.util

import android.content.res.TypedArray
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.marginBottom
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.core.view.marginTop
import cyvatix.library.view.table.base.BaseTableCell

/** Space before ([start]) and after ([end]) a view, in the layout's direction. */
class Spaces(var start: Int = 0, var end: Int = 0)

fun Spaces.set(start: Int, end: Int): Spaces = apply {
    this.start = start
    this.end = end
}

val Spaces.sum: Int get() = start + end

/**
 * In RTL the start is on the right, so Spaces(4, 8) gives left 8 in RTL and 4 in LTR.
 */
fun Spaces.getLeft(view: View): Int = if (view.layoutRtl) end else start

fun Spaces.getRight(view: View): Int = if (view.layoutRtl) start else end

val View.layoutRtl: Boolean get() = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL

val View.fullMeasuredWidth: Int get() = measuredWidth + marginStart + marginEnd

val View.fullMeasuredHeight: Int get() = measuredHeight + marginTop + marginBottom

fun ViewGroup.getChildAtOrNull(index: Int): View? = if (index in 0 until childCount) getChildAt(index) else null

/**
 * hasValue tells a missing attribute apart from an explicit 0.
 */
fun TypedArray.getIntOrNull(index: Int): Int? = if (hasValue(index)) getInt(index, 0) else null

/**
 * An empty visibleChildren gives false, and so does a view that is not the second element of its
 * first entry.
 */
fun BaseTableCell.isFirstVisible(view: View): Boolean = visibleChildren.firstOrNull()?.second == view

fun BaseTableCell.isLastVisible(view: View): Boolean = visibleChildren.lastOrNull()?.second == view
