/*
 * Lays out child views in one horizontal row of slots, one slot per section, in the order of the
 * section list given to the constructor, reversed in right-to-left layout. Each child's
 * BaseLayoutParams names its section, and addView keeps children sorted by section with one view
 * per section. Measuring first sizes every visible child against the full specs; for an exact
 * width, weighted children are then narrowed to their share. Layout walks the sections again:
 * zero-weight sections take their measured width, and weighted sections, filled or empty, take a
 * share of the width left over. The enabled state is pushed to every child and shown through the
 * cell's alpha.
 */
package cyvatix.library.view.table.base

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.core.view.children
import androidx.core.view.marginBottom
import androidx.core.view.marginEnd
import androidx.core.view.marginStart
import androidx.core.view.marginTop
import cyvatix.library.view.table.R
import cyvatix.library.view.table.util.Spaces
import cyvatix.library.view.table.util.fullMeasuredHeight
import cyvatix.library.view.table.util.fullMeasuredWidth
import cyvatix.library.view.table.util.getChildAtOrNull
import cyvatix.library.view.table.util.getIntOrNull
import cyvatix.library.view.table.util.getLeft
import cyvatix.library.view.table.util.layoutRtl
import cyvatix.library.view.table.util.set
import cyvatix.library.view.table.util.sum
import kotlin.math.roundToInt

@Suppress("LeakingThis")
abstract class BaseTableCell constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int,
    sections: List<BaseLayoutParams.Section>
) : ViewGroup(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Vertical gravity for children whose params give none; the setter requests a new layout only
     * when the value changes.
     */
    var gravity: Int = Gravity.CENTER
        set(value) {
            if (field != value) requestLayout()
            field = value
        }

    /**
     * Alpha applied by updateDrawableState while the cell is disabled.
     */
    var disabledAlpha: Float = 1f
        set(value) {
            if (field != value) {
                field = value
                updateDrawableState()
            }
        }

    // Each section paired with the child view currently placed in it, or null if the section is empty.
    val sectionViews: Sequence<Pair<BaseLayoutParams.Section, View?>> =
        object : Sequence<Pair<BaseLayoutParams.Section, View?>> {
            // Each iteration scans the current children again, so the sequence always reflects
            // later adds and removes rather than a snapshot.
            override fun iterator(): Iterator<Pair<BaseLayoutParams.Section, View?>> = sections
                .asSequence()
                .map { section ->
                    section to this@BaseTableCell.children.firstOrNull { child -> getSection(child) == section }
                }
                .iterator()
        }

    /**
     * Lazily filtered from sectionViews, so it is also recomputed on each use; sections whose view
     * is missing or not VISIBLE are dropped.
     */
    val visibleChildren: Sequence<Pair<BaseLayoutParams.Section, View>> = sectionViews
        .mapNotNull { (section, view) ->
            if (view != null && view.visibility == VISIBLE) section to view else null
        }

    /**
     * Scratch Spaces object shared by the measure and layout helpers; each helper resets it before
     * use, so its values never carry over between children.
     */
    private val childSpaces = Spaces()

    init {
        // disabledAlpha is read before isEnabled, so the setEnabled override runs
        // updateDrawableState with the styled alpha already in place.
        context.obtainStyledAttributes(attrs, R.styleable.BaseTableCell, defStyleAttr, defStyleRes).apply {
            gravity = getInt(R.styleable.BaseTableCell_android_gravity, Gravity.CENTER)
            disabledAlpha = getFloat(R.styleable.BaseTableCell_android_disabledAlpha, 1f)
            isEnabled = getBoolean(R.styleable.BaseTableCell_android_enabled, true)
        }.recycle()
    }

    /**
     * Returns null when the section has no child.
     */
    fun getView(section: BaseLayoutParams.Section): View? = sectionViews.firstOrNull { (itemSection, _) ->
        itemSection == section
    }?.second

    /**
     * The caller's index is ignored; the position comes from the section order. For sections [A,
     * B, C] with views in A and C, adding to B counts one filled section before it and inserts at
     * index 1.
     */
    override fun addView(child: View, index: Int, params: LayoutParams) {
        val section = (params as BaseLayoutParams).section
        // The insert index is the number of children in the sections listed before it.
        // Stopping at the view's own section for every section, not only weighted ones, lets the
        // check below find a view already in that section.
        val targetIndex = sectionViews
            .takeWhile { (itemSection, _) -> itemSection != section }
            .filter { (_, view) -> view != null }
            .count()

        // The child at the insert index is the first one in this section or a later section, so a
        // match here means the section is already taken; check throws IllegalStateException.
        check(getChildAtOrNull(targetIndex)?.let(::getSection) != section) {
            "View in section [$section] exists"
        }

        // The new child starts with the cell's enabled state.
        child.isEnabled = isEnabled
        super.addView(child, targetIndex, params)
    }

    fun removeView(section: BaseLayoutParams.Section) {
        getView(section)?.let(::removeView)
    }

    /**
     * Clears the section first so that addView's one-view-per-section check passes.
     */
    fun replaceView(child: View, params: BaseLayoutParams) {
        removeView(params.section)
        addView(child, params)
    }

    override fun checkLayoutParams(p: LayoutParams): Boolean {
        // Returning false for other params types leaves them to ViewGroup's normal handling;
        // getSection and addView cast without this check.
        val baseLayoutParams = p as? BaseLayoutParams
        return if (baseLayoutParams != null) {
            // A zero-weight section's slot is its child's measured width, and that child is
            // measured against the cell's full width spec, so MATCH_PARENT is allowed only in
            // weighted sections.
            check(baseLayoutParams.section.weight > 0f || baseLayoutParams.width != MATCH_PARENT) {
                "View in section [${baseLayoutParams.section}] cannot be MATCH_PARENT"
            }
            true
        } else false
    }

    /**
     * Hook for subclasses to add extra horizontal space around a child. It feeds content width,
     * the weighted measure limit and the layout offset; the base class adds none.
     */
    open fun addChildSpaces(view: View, spaces: Spaces) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Every visible child is measured against the full specs first, so fixed sections have
        // their sizes for the available space and weighted ones when the cell is sized by its
        // content; measureWeights then narrows the weighted ones to their share.
        children
            .filter { view -> view.visibility == VISIBLE }
            .forEach { view ->
                measureChildWithMargins(
                    view,
                    widthMeasureSpec, 0,
                    heightMeasureSpec, 0
                )
            }

        // Only an exact width lets measureWeights narrow weighted children; otherwise the width is
        // the content sum, capped for AT_MOST.
        val widthSize = when (View.MeasureSpec.getMode(widthMeasureSpec)) {
            View.MeasureSpec.UNSPECIFIED -> calculateSizeHorizontal()
            View.MeasureSpec.AT_MOST -> calculateSizeHorizontal().coerceAtMost(View.MeasureSpec.getSize(widthMeasureSpec))
            else -> measureWeights(widthMeasureSpec, heightMeasureSpec)
        }

        val heightSize = when (View.MeasureSpec.getMode(heightMeasureSpec)) {
            View.MeasureSpec.UNSPECIFIED -> calculateSizeVertical()
            View.MeasureSpec.AT_MOST -> calculateSizeVertical().coerceAtMost(View.MeasureSpec.getSize(heightMeasureSpec))
            else -> View.MeasureSpec.getSize(heightMeasureSpec)
        }

        setMeasuredDimension(widthSize, heightSize)
    }

    /**
     * Sums each visible child's width and extra spaces, then adds horizontal padding; children of
     * 40 and 60 with padding 8 + 8 give 116.
     */
    fun calculateSizeHorizontal(): Int = visibleChildren
        .map { (_, view) ->
            addChildSpaces(view, childSpaces.set(0, 0))
            view.fullMeasuredWidth + childSpaces.sum
        }
        .sum()
        .plus(paddingLeft + paddingRight)
        .coerceAtLeast(suggestedMinimumWidth)

    /**
     * Tallest visible child plus vertical padding, or just the padding when nothing is visible.
     */
    fun calculateSizeVertical(): Int = (visibleChildren
        .map { (_, view) -> view.fullMeasuredHeight }
        .maxOrNull() ?: 0)
        .plus(paddingTop + paddingBottom)
        .coerceAtLeast(suggestedMinimumHeight)

    /**
     * With size 300, padding 10 + 10 and an 80 px fixed child, available is 200. At weight 0.5 the
     * segment is 120, widthUsed is 180, and the child may use 300 − 20 − 180 = 100 px, less its
     * margins and spaces.
     */
    fun measureWeights(widthMeasureSpec: Int, heightMeasureSpec: Int): Int {
        val size = View.MeasureSpec.getSize(widthMeasureSpec)
        val availableSize = calculateAvailableSize(size)

        visibleChildren
            .filter { (section, _) -> section.weight > 0f }
            .forEach { (section, view) ->
                val segmentSize = (availableSize * section.weight).roundToInt() + paddingLeft + paddingRight
                addChildSpaces(view, childSpaces.set(0, 0))
                measureChildWithMargins(
                    view,
                    widthMeasureSpec, size - (segmentSize - childSpaces.sum),
                    heightMeasureSpec, 0
                )
            }
        return size
    }

    /**
     * Subtracts the padding and the widths of visible zero-weight sections; the result is not
     * clamped, so it goes negative when fixed children overflow.
     */
    fun calculateAvailableSize(width: Int): Int {
        val weightSize = visibleChildren
            .filter { (section, _) -> section.weight == 0f }
            .sumOf { (_, view) -> view.fullMeasuredWidth }
        return width - paddingLeft - paddingRight - weightSize
    }

    /**
     * Weights multiply the available width directly rather than being normalized, so weights
     * summing to 1 fill it exactly.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val availableSize = calculateAvailableSize(measuredWidth)
        var currentX = paddingLeft

        val sectionViews = sectionViews.toList().let { views ->
            if (layoutRtl) views.reversed() else views
        }

        // Empty or hidden sections still advance x by their weighted share, so the other columns
        // stay aligned across cells.
        for ((section, child) in sectionViews) {
            currentX += if (child != null && child.visibility == VISIBLE) {
                layoutChild(child, currentX, availableSize)
            } else {
                layoutSpace(section, availableSize)
            }
        }
    }

    /**
     * With 200 px available, weight 0.25 reserves 50 px; a zero-weight section reserves nothing.
     */
    fun layoutSpace(section: BaseLayoutParams.Section, availableSize: Int): Int =
        if (section.weight > 0) (availableSize * section.weight).roundToInt()
        else 0

    fun layoutChild(child: View, left: Int, availableSize: Int): Int {
        val layoutParams = child.layoutParams as BaseLayoutParams
        // Center averages the top and bottom positions: cell height 100, child 40, no padding or
        // margins gives (0 + 60) / 2 = 30.
        val top = when ((layoutParams.gravity ?: gravity) and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.TOP -> paddingTop + child.marginTop
            Gravity.BOTTOM -> measuredHeight - paddingBottom - child.marginBottom - child.measuredHeight
            else -> {
                (paddingTop + child.marginTop +
                    measuredHeight - paddingBottom - child.marginBottom - child.measuredHeight
                ) / 2
            }
        }

        // Unlike the measuring helpers, layout starts the spaces from the child's margins.
        addChildSpaces(child, childSpaces.set(child.marginStart, child.marginEnd))

        // A weighted child is capped at its share, and any unused width goes to the end space so
        // the slot still takes the whole share. With 200 available, weight 0.5 and margins 4 + 4,
        // the width is 92; a 70 px child leaves 22 extra, and the slot returns 70 + 4 + 26 = 100.
        val childWidth = if (layoutParams.section.weight > 0) {
            val width = (availableSize * layoutParams.section.weight - childSpaces.sum).roundToInt()
            child.measuredWidth
                .coerceAtMost(width)
                .also { childSpaces.end += width - it }
        } else {
            child.measuredWidth
        }

        // Offsets by the leading space that Spaces.getLeft selects for this view.
        val currentChildX = left + childSpaces.let { spaces ->
            spaces.getLeft(this)
        }

        child.layout(
            currentChildX, top,
            currentChildX + childWidth, top + child.measuredHeight
        )

        // Width consumed by this slot, which onLayout adds to x.
        return childWidth + childSpaces.sum
    }

    /**
     * Also runs during construction from init, and pushes the state to every current child.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        children.forEach {
            it.isEnabled = enabled
        }
        updateDrawableState()
    }

    /**
     * Fades the whole cell, children included, rather than each child.
     */
    fun updateDrawableState() {
        alpha = if (isEnabled) 1f else disabledAlpha
    }

    /**
     * Throws ClassCastException for a view whose params are not BaseLayoutParams.
     */
    fun getSection(view: View): BaseLayoutParams.Section = (view.layoutParams as BaseLayoutParams).section

    abstract class BaseLayoutParams : MarginLayoutParams {
        /**
         * Null means the child follows the cell's gravity.
         */
        var gravity: Int? = null
            private set

        abstract val section: Section

        constructor(c: Context, attrs: AttributeSet) : super(c, attrs) {
            c.obtainStyledAttributes(attrs, R.styleable.BaseTableCell_Layout).apply {
                gravity = getIntOrNull(R.styleable.BaseTableCell_Layout_android_layout_gravity)
            }.recycle()
        }

        constructor(width: Int, height: Int, gravity: Int?) : super(width, height) {
            this.gravity = gravity
        }

        /**
         * Weight 0 sizes the slot by its child; a positive weight takes that fraction of the width
         * left after the fixed sections.
         */
        interface Section {

            /** Used to distribute free space. */
            val weight: Float
        }
    }
}
