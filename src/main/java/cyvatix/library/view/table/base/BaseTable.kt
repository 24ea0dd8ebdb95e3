/*
 * Stacks the visible children as one vertical column of rows, asking the subclass for the gap
 * before the first row, between each pair and after the last, and optionally having it paint each
 * nonzero gap. onMeasure, onLayout and onDraw all walk the same rowPairs list, so they agree on
 * the gaps as long as calculateSpaceBetween answers the same for the same pair. Each row's
 * horizontal place within the padded width comes from the gravity in its BaseLayoutParams.
 */
package cyvatix.library.view.table.base

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.marginBottom
import androidx.core.view.marginLeft
import androidx.core.view.marginRight
import androidx.core.view.marginTop
import cyvatix.library.view.table.R
import cyvatix.library.view.table.util.getIntOrNull

/**
 * Rows one under another, each as wide as the table allows; the space between two rows (or a row
 * and an edge, where one side is null) comes from [calculateSpaceBetween], and a divider may be
 * drawn in it.
 */
abstract class BaseTable(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int,
) : ViewGroup(context, attrs, defStyleAttr, defStyleRes) {

    private var needDrawDivider = false

    init {
        // ViewGroup skips onDraw unless this is cleared, and the dividers are drawn there.
        setWillNotDraw(false)
    }

    abstract fun calculateSpaceBetween(first: View?, second: View?): Int

    abstract fun drawChildDivider(canvas: Canvas, left: Int, top: Int, right: Int, bottom: Int)

    fun setNeedDrawDivider(needDrawDivider: Boolean) {
        if (this.needDrawDivider != needDrawDivider) {
            this.needDrawDivider = needDrawDivider
            invalidate()
        }
    }

    /** The visible rows, each with the row before it (null for the first). */
    private fun rowPairs(): List<Pair<View?, View?>> {
        val rows = children.filter { it.visibility != GONE }.toList()
        // Prepending and appending null gives one more pair than there are rows. Rows A and B give
        // (null, A), (A, B), (B, null), and no rows give a single (null, null).
        return (listOf<View?>(null) + rows).zip(rows + listOf<View?>(null))
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Height sums the padding, each gap and each row with its vertical margins. The space used
        // so far, less padding, is passed as heightUsed because measureChildWithMargins adds the
        // padding itself.
        var height = paddingTop + paddingBottom
        var width = 0
        rowPairs().forEach { (previous, row) ->
            height += calculateSpaceBetween(previous, row)
            if (row != null) {
                measureChildWithMargins(row, widthMeasureSpec, 0, heightMeasureSpec, height - paddingTop - paddingBottom)
                height += row.measuredHeight + row.marginTop + row.marginBottom
                width = maxOf(width, row.measuredWidth + row.marginLeft + row.marginRight)
            }
        }
        setMeasuredDimension(
            resolveSize(maxOf(width + paddingLeft + paddingRight, suggestedMinimumWidth), widthMeasureSpec),
            resolveSize(maxOf(height, suggestedMinimumHeight), heightMeasureSpec),
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = paddingTop
        rowPairs().forEach { (previous, row) ->
            top += calculateSpaceBetween(previous, row)
            if (row != null) {
                top += row.marginTop
                // The cast holds because checkLayoutParams and generateLayoutParams give every
                // child BaseLayoutParams.
                val gravity = (row.layoutParams as BaseLayoutParams).gravity ?: Gravity.START
                // Measured width 300, padding 10 a side, no margins and a row of 100 leave 180
                // free, so a centered row starts at 10 + 90 = 100.
                val free = measuredWidth - paddingLeft - paddingRight - row.marginLeft - row.marginRight - row.measuredWidth
                // START and END become LEFT or RIGHT for the layout direction, so START in RTL
                // lands right. LEFT and every other value give 0.
                val left = paddingLeft + row.marginLeft + when (Gravity.getAbsoluteGravity(gravity, layoutDirection) and Gravity.HORIZONTAL_GRAVITY_MASK) {
                    Gravity.CENTER_HORIZONTAL -> free / 2
                    Gravity.RIGHT -> free
                    else -> 0
                }
                row.layout(left, top, left + row.measuredWidth, top + row.measuredHeight)
                top += row.measuredHeight + row.marginBottom
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (!needDrawDivider) return
        var top = paddingTop
        rowPairs().forEach { (previous, row) ->
            if (previous != null) top = previous.bottom + previous.marginBottom
            val space = calculateSpaceBetween(previous, row)
            // Gaps of 0 draw nothing.
            if (space > 0) drawChildDivider(canvas, paddingLeft, top, width - paddingRight, top + space)
        }
    }

    override fun checkLayoutParams(p: ViewGroup.LayoutParams): Boolean = p is BaseLayoutParams

    override fun generateDefaultLayoutParams(): BaseLayoutParams =
        BaseLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, null)

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): ViewGroup.LayoutParams = BaseLayoutParams(lp)

    override fun generateLayoutParams(attrs: AttributeSet): ViewGroup.LayoutParams = BaseLayoutParams(context, attrs)

    open class BaseLayoutParams : MarginLayoutParams {
        /** The row's horizontal gravity; null places it at the start. */
        var gravity: Int? = null

        constructor(c: Context, attrs: AttributeSet) : super(c, attrs) {
            c.obtainStyledAttributes(attrs, R.styleable.BaseTableCell_Layout).apply {
                // A missing attribute leaves gravity null.
                gravity = getIntOrNull(R.styleable.BaseTableCell_Layout_android_layout_gravity)
            }.recycle()
        }

        constructor(source: ViewGroup.LayoutParams) : super(source) {
            // Only BaseLayoutParams carry a gravity over.
            if (source is BaseLayoutParams) gravity = source.gravity
        }

        constructor(width: Int, height: Int, gravity: Int?) : super(width, height) {
            this.gravity = gravity
        }
    }
}
