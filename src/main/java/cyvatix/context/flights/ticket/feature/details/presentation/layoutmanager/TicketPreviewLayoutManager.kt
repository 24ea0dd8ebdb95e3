/*
 * Lays out a non-scrolling RecyclerView by splitting its width into columns in proportion to
 * columnsRatio, stacking each column's items from the top and placing an optional full-width
 * footer under the tallest column. onMeasure must run before onLayoutChildren: it rebuilds
 * columnsRects, measures every child to grow each column's bottom, measures the footer, then clips
 * the column bottoms to the final height minus the footer height. onLayoutChildren then uses those
 * clipped bottoms as the limits for the bounds-crossing policy and as the footer's top. Every
 * adapter position is bound and attached as a child, and the code never detaches or recycles
 * views.
 */
package cyvatix.context.flights.ticket.feature.details.presentation.layoutmanager

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.core.view.marginBottom
import androidx.core.view.marginTop
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.LayoutParams
import androidx.recyclerview.widget.RecyclerView.Recycler
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Layout manager which places items into columns. Every item is placed below the previous items of its
 * column. If item can't fit in column vertically than [boundsCrossingPolicy] defines whether it is still
 * laid out, skipped or the rest of the column is skipped. Footer takes full width and is specified via
 * item view type.
 */
@Suppress("MagicNumber")
class TicketPreviewLayoutManager(
    private val context: Context,
    val columnsRatio: List<Double>,
    private val footerViewType: Int? = null,
    private val boundsCrossingPolicy: BoundsCrossingPolicy = BoundsCrossingPolicy.SKIP_COLUMN,
    private val viewTypeColumnResolver: (viewType: Int, position: Int) -> Int
) : RecyclerView.LayoutManager() {

    // Applies only to column items, the footer is always laid out
    enum class BoundsCrossingPolicy { ALLOWED, SKIP_ITEM, SKIP_COLUMN }

    /**
     * Bounds of each column, the bottom grows while the column items are measured
     */
    var columnsRects: List<Rect> = emptyList()
        /**
         * Replaced with fresh zero-height rects on every onMeasure, so measured bottoms never
         * carry over between passes.
         */
        private set

    /**
     * You can have only one footer item or it can be undefined.
     */
    var footerView: View? = null
        /**
         * Re-resolved on each onMeasure; stays null when footerViewType is null, the adapter is
         * empty or no item has that view type.
         */
        private set

    init {
        // At least one ratio is needed because onMeasure and onLayoutChildren fall back to
        // columnsRects[0].
        require(columnsRatio.isNotEmpty())
    }

    // Column of an item. Each item can be assigned only to single column.
    private fun resolveColumnNumber(viewType: Int, position: Int): Int {
        val columnNumber = viewTypeColumnResolver.invoke(viewType, position)
        // The result indexes columnsRects directly, so with two ratios a resolver result of 2
        // fails here with a readable message instead of an index error later.
        require(columnNumber < columnsRatio.size) {
            "Expected column number from 0 to ${columnsRatio.size - 1} but was $columnNumber"
        }
        return columnNumber
    }

    override fun generateDefaultLayoutParams() =
        LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

    /**
     * Scrolling is off in both directions, so content beyond the measured height is clipped by the
     * column bottoms or skipped by the policy.
     */
    override fun canScrollHorizontally() = false

    override fun canScrollVertically() = false

    override fun onMeasure(recycler: Recycler, state: RecyclerView.State, widthSpec: Int, heightSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthSpec)
        val heightMode = MeasureSpec.getMode(heightSpec)

        var width = MeasureSpec.getSize(widthSpec)
        var height = MeasureSpec.getSize(heightSpec)

        if (widthMode == MeasureSpec.UNSPECIFIED) {
            // With no width constraint the screen width is used, so the column ratios still have a
            // width to divide.
            width = context.resources.displayMetrics.widthPixels
        }

        columnsRects = createColumnsRects(maxWidth = width)

        measureColumnItems(recycler)

        // Measure target column height
        val columnHeight = columnsRects.maxByOrNull { it.bottom }?.bottom ?: columnsRects[0].bottom

        // Footer
        // If set - will be placed below items. Takes all width independently columns
        // So we have to leave a place for it
        var footerHeight = 0

        // findFooter walks all children again; positions already attached are found by
        // findViewByPosition and are not added a second time.
        footerView = recycler.findFooter()?.view
        footerView?.let { footer ->
            // Can be only one footer in set
            // Measure without limitations as required
            val targetWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)

            // Ignored
            val targetHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)

            // The footer is measured at the full width, while column items get only their column's
            // width.
            measureDecoratedWithMargins(footer, targetWidth, targetHeight)
        }

        footerView?.let { footer ->
            val itemDecorationHorizontalInsets = Rect()
            calculateItemDecorationsForChild(footer, itemDecorationHorizontalInsets)
            footerHeight = (
                itemDecorationHorizontalInsets.top +
                    footer.marginTop +
                    footer.measuredHeight +
                    footer.marginBottom +
                    itemDecorationHorizontalInsets.bottom
                )
        }

        // For example, a tallest column bottom of 300 and a footer of 80 give 380.
        val intrinsicHeight = columnHeight + footerHeight

        // With AT_MOST 350 and an intrinsic 380 the height becomes 350; EXACTLY keeps the parent's
        // size even when the content is shorter.
        height = when (heightMode) {
            MeasureSpec.AT_MOST -> min(height, intrinsicHeight)
            MeasureSpec.EXACTLY -> height
            MeasureSpec.UNSPECIFIED -> intrinsicHeight
            else -> intrinsicHeight
        }

        // Reserves room for the footer: with height 350 and footer 80, every column bottom becomes
        // at most 270, which onLayoutChildren compares items against and where the footer is later
        // placed.
        columnsRects.forEach { it.bottom = min(it.bottom, height - footerHeight) }

        setMeasuredDimension(width, height)
    }

    override fun onLayoutChildren(recycler: Recycler, state: RecyclerView.State) {
        // Depends on onMeasure having run first, because columnsRects and the column bottoms come
        // from it.
        val items = recycler.children().columnItems()

        items
            .groupBy {
                // groupBy keeps adapter order within each column, so items stack in the same order
                // in which they were measured.
                val column = resolveColumnNumber(it.viewType, getPosition(it.view))

                columnsRects[column]
            }
            .forEach { (rect, views) ->
                // Position column items one by one
                var nextBlockToRegister = 0
                for (view in views.map(Child::view)) {
                    val itemDecorationInsets = Rect()
                    calculateItemDecorationsForChild(view, itemDecorationInsets)

                    val startX = rect.left
                    // Each column starts at y 0, and every item starts where the previous placed
                    // item ended.
                    val startY = nextBlockToRegister
                    val endX = rect.right
                    val endY = startY +
                        itemDecorationInsets.top +
                        view.marginTop +
                        view.measuredHeight +
                        view.marginBottom +
                        itemDecorationInsets.bottom

                    // Item doesn't fit in the column: skip it or the rest of the column views
                    val targetBottom = if (endY <= rect.bottom ||
                        boundsCrossingPolicy == BoundsCrossingPolicy.ALLOWED
                    ) {
                        endY
                    } else {
                        // Example: with a column bottom of 270 and an item spanning 200 to 300,
                        // ALLOWED lays it out down to 300, SKIP_ITEM leaves it unplaced and tries
                        // the next item at 200, and SKIP_COLUMN stops placing this column.
                        when (boundsCrossingPolicy) {
                            BoundsCrossingPolicy.SKIP_COLUMN -> break
                            BoundsCrossingPolicy.SKIP_ITEM -> continue
                            // Cannot be hit, because the enclosing if already takes the ALLOWED
                            // case.
                            BoundsCrossingPolicy.ALLOWED -> error("Unreachable")
                        }
                    }

                    view.layoutDecoratedWithMargins(startX, startY, endX, targetBottom)

                    // Advances only after a placed item, so a skipped item takes up no space.
                    nextBlockToRegister = endY
                }
            }

        footerView?.also { footer ->
            // Place below target column
            val footerY = columnsRects.maxByOrNull { it.bottom }?.bottom ?: columnsRects[0].bottom

            val decorationsInsets = Rect()
            calculateItemDecorationsForChild(footer, decorationsInsets)

            // The footer spans from x 0 to the RecyclerView's width, across all columns, and
            // starts at the lowest clipped column bottom.
            footer.layoutDecoratedWithMargins(
                0,
                footerY,
                width,
                footerY +
                    decorationsInsets.top +
                    footer.marginTop +
                    footer.measuredHeight +
                    footer.marginBottom +
                    decorationsInsets.bottom
            )
        }
    }

    /**
     * Returns null for the footer and otherwise the resolver's raw result without the range check;
     * the outer spacing decoration uses it to pick horizontal offsets.
     */
    fun columnOf(itemView: View): Int? {
        val viewType = getItemViewType(itemView)
        // When footerViewType is null, no item counts as the footer.
        val isFooter = footerViewType != null && viewType == footerViewType

        return if (isFooter) {
            null
        } else {
            val position = getPosition(itemView)
            viewTypeColumnResolver(viewType, position)
        }
    }

    private fun measureColumnItems(recycler: Recycler) {
        // Items are measured in adapter order, and each adds its full decorated height to its
        // column's bottom; two items of 100 and 50 in one column leave its bottom at 150.
        recycler.children().columnItems().forEach { (view, viewType) ->
            val column = resolveColumnNumber(viewType, getPosition(view))

            // Place below the items already measured in the column
            val startMeasureY = columnsRects[column].bottom

            val columnWidth = columnsRects[column].width()
            val columnWidthSpec = MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY)

            // An unbounded height lets each item report its natural height; the policy decides
            // later whether it fits.
            val unlimitedHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            measureDecoratedWithMargins(view, columnWidthSpec, unlimitedHeightSpec)

            val itemDecorationInsets = Rect()
            calculateItemDecorationsForChild(view, itemDecorationInsets)

            val size =
                itemDecorationInsets.top +
                    view.marginTop +
                    view.measuredHeight +
                    view.marginBottom +
                    itemDecorationInsets.bottom

            columnsRects[column].bottom = startMeasureY + size
        }
    }

    @JvmName("layoutDecoratedWithMarginsKt")
    private fun View.layoutDecoratedWithMargins(left: Int, top: Int, right: Int, bottom: Int) {
        // Delegates to the LayoutManager's own method; the JvmName keeps this extension from
        // clashing on the JVM with the inherited method of the same signature.
        this@TicketPreviewLayoutManager.layoutDecoratedWithMargins(this, left, top, right, bottom)
    }

    /**
     * @see LayoutManager.measureChildWithMargins
     */
    private fun measureDecoratedWithMargins(child: View, widthSpec: Int, heightSpec: Int) {
        val decorInsets = Rect()
        calculateItemDecorationsForChild(child, decorInsets)
        val lp = child.layoutParams as LayoutParams

        // Margins and decoration insets are taken out of the available size, so the measured size
        // excludes them, matching how heights are summed elsewhere.
        val childWidthSpec = widthSpec.withInset(
            insetStart = lp.leftMargin + decorInsets.left,
            insetEnd = lp.rightMargin + decorInsets.right
        )
        val childHeightSpec = heightSpec.withInset(
            insetStart = lp.topMargin + decorInsets.top,
            insetEnd = lp.bottomMargin + decorInsets.bottom
        )

        child.measure(childWidthSpec, childHeightSpec)
    }

    /**
     * Update measureSpec to respect margins or padding.
     */
    private fun Int.withInset(insetStart: Int, insetEnd: Int): Int {
        val currentMode = MeasureSpec.getMode(this)

        val isRespectInsets =
            (insetStart != 0 || insetEnd != 0) &&
                (currentMode == MeasureSpec.AT_MOST || currentMode == MeasureSpec.EXACTLY)

        // UNSPECIFIED specs have no size to shrink, and zero insets change nothing, so the spec is
        // returned as is.
        if (!isRespectInsets) return this

        // Example: EXACTLY 500 with insets of 16 and 16 becomes EXACTLY 468.
        val newSpecSize = MeasureSpec.getSize(this) - insetStart - insetEnd

        return MeasureSpec.makeMeasureSpec(newSpecSize, currentMode)
    }

    private data class Child(val view: View, val viewType: Int)

    // Includes both columns items and footers.
    private fun Recycler.children(): List<Child> =
        List(itemCount) { index ->
            var view = findViewByPosition(index)

            /**
             * findViewByPosition only finds attached children, so each missing position is bound
             * and attached once, and later calls reuse it.
             */
            if (view == null) {
                // Not attached yet: obtain it from the recycler and attach it
                view = getViewForPosition(index)
                addView(view)
            }

            view
        }.map { Child(it, getItemViewType(it)) }

    /**
     * When footerViewType is null, every item is a column item.
     */
    private fun List<Child>.columnItems(): List<Child> =
        filter { (_, viewType) -> viewType != footerViewType }

    private fun Recycler.findFooter(): Child? {
        if (footerViewType == null || itemCount == 0) return null

        return children().find { (_, viewType) -> viewType == footerViewType }
    }

    private fun createColumnsRects(maxWidth: Int): List<Rect> {
        var lastX = 0

        val result = ArrayList<Rect>()

        val totalRatio = columnsRatio.sum()

        columnsRatio.forEach { ratio ->
            val width = (maxWidth * ratio / totalRatio).roundToInt()

            val startX = lastX
            val startY = 0
            val endX = lastX + width
            // Bottoms start at 0 and grow in measureColumnItems.
            val endY = 0

            result.add(Rect(startX, startY, endX, endY))

            lastX = endX
        }

        return result
    }
}
