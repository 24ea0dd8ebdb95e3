/*
 * Lays out rows of child views and inserts a drawable divider between them, based on each child's
 * needDivider layout flag and the showDividers bit mask. The divider and showDividers setters keep
 * the "need draw" state and the cached divider height in step with each other. The base table asks
 * calculateSpaceBetween for the gap to reserve between neighbours and later calls drawChildDivider
 * to paint into that gap. Children must carry Table.LayoutParams, because reading the per-view
 * flag casts the params to that type.
 */
package cyvatix.library.view.table

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import cyvatix.library.view.table.base.BaseTable
import cyvatix.library.view.table.util.Spaces
import cyvatix.library.view.table.util.getLeft
import cyvatix.library.view.table.util.getRight
import com.google.android.material.theme.overlay.MaterialThemeOverlay

/**
 * Table is a [ViewGroup] that arrange the tabular child views with rows.
 */
public open class Table @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = R.attr.tableStyle,
    @StyleRes defStyleRes: Int = R.style.Widget_Cyvatix_Table
) : BaseTable(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr, defStyleRes) {

    public var divider: Drawable? = null
        set(value) {
            // Only a real change triggers work. Drawing is enabled only if showDividers is also
            // non-zero, and the reserved gap follows the drawable's intrinsic height, or 0 when it
            // is cleared.
            if (field != value) {
                setNeedDrawDivider(value != null && showDividers != 0)
                dividerHeight = value?.intrinsicHeight ?: 0
                requestLayout()
            }
            field = value
        }

    /**
     * Cached from the divider's intrinsic height and returned as the gap for every qualifying pair
     * of children.
     */
    private var dividerHeight: Int = 0

    public var showDividers: Int = 0
        set(value) {
            // This reads the divider field that is already stored, so whichever of the two
            // properties is set last decides the final draw flag.
            if (field != value) {
                setNeedDrawDivider(value != 0 && divider != null)
                requestLayout()
            }
            field = value
        }

    public val dividerPaddings: Spaces

    init {
        this.context.obtainStyledAttributes(attrs, R.styleable.Table, defStyleAttr, defStyleRes)
            .run {
                dividerPaddings = Spaces(
                    getDimensionPixelOffset(R.styleable.Table_dividerPaddingStart, 0),
                    getDimensionPixelOffset(R.styleable.Table_dividerPaddingEnd, 0)
                )
                // The divider is set before showDividers. With showDividers still 0 the first
                // setter disables drawing, and the second setter enables it once both are known,
                // e.g. divider present and flags 2 gives true.
                divider = getDrawable(R.styleable.Table_divider)
                showDividers = getInt(R.styleable.Table_showDividers, 0)
                recycle()
            }
    }

    public fun setDividerRes(@DrawableRes idRes: Int) {
        divider = ContextCompat.getDrawable(context, idRes)
    }

    override fun calculateSpaceBetween(first: View?, second: View?): Int =
        if (needDivider(first, second)) {
            // The gap is reserved only for pairs that qualify, so pairs without a divider sit
            // flush against each other.
            dividerHeight
        } else {
            0
        }

    override fun drawChildDivider(canvas: Canvas, left: Int, top: Int, right: Int, bottom: Int) {
        divider?.run {
            // The start and end paddings are resolved against this table by getLeft and getRight,
            // then inset horizontally. The top and bottom come unchanged from the caller's gap.
            setBounds(
                left + dividerPaddings.getLeft(this@Table),
                top,
                right - dividerPaddings.getRight(this@Table),
                bottom
            )
            draw(canvas)
        }
    }

    // showDividers flags: 1 - before the first divided child, 2 - between divided children, 4 - after the last one
    public open fun needDivider(first: View?, second: View?): Boolean {
        val isPreviousNeedDivider = first?.needDivider == true
        val isNextNeedDivider = second?.needDivider == true
        // With showDividers = 6, a pair where only the first view needs a divider checks bit 4 and
        // returns true. A pair where only the second needs one checks bit 1 and returns false. Two
        // nulls return false.
        return when {
            isPreviousNeedDivider && !isNextNeedDivider -> (showDividers and 4) != 0
            !isPreviousNeedDivider && isNextNeedDivider -> (showDividers and 1) != 0
            isPreviousNeedDivider && isNextNeedDivider -> (showDividers and 2) != 0
            else -> false
        }
    }

    override fun checkLayoutParams(p: ViewGroup.LayoutParams): Boolean =
        p is LayoutParams

    override fun generateDefaultLayoutParams(): LayoutParams =
        LayoutParams(super.generateDefaultLayoutParams())

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams): LayoutParams =
        LayoutParams(lp)

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams =
        LayoutParams(context, attrs)

    /**
     * The cast fails for a child whose params are not Table.LayoutParams. checkLayoutParams makes
     * the framework convert foreign params before a child is added.
     */
    public val View.needDivider: Boolean get() = (layoutParams as LayoutParams).needDivider

    public open class LayoutParams : BaseLayoutParams {

        public var needDivider: Boolean = false
            private set

        public constructor(c: Context, attrs: AttributeSet) : super(c, attrs) {
            c.obtainStyledAttributes(attrs, R.styleable.Table_Layout).run {
                needDivider = getBoolean(R.styleable.Table_Layout_layout_needDivider, false)
                recycle()
            }
        }

        public constructor(source: ViewGroup.LayoutParams) : super(source) {
            // Params converted from any other type lose the flag and start without a divider.
            needDivider = false
        }

        public constructor(
            width: Int,
            height: Int,
            gravity: Int? = null,
            needDivider: Boolean = false
        ) : super(
            width, height, gravity
        ) {
            this.needDivider = needDivider
        }
    }
}
