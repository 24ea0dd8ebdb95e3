/*
 * Adds outer spacing around ticket preview items based on the TicketPreviewLayoutManager's column
 * count, each item's view type and each item's column. getItemOffsets builds a vertical pair from
 * the view type and a horizontal pair from the column's position, and setSpacing writes them into
 * the offsets, swapping left and right when the is_rtl resource is true. With any other layout
 * manager the offsets are left untouched.
 */
package cyvatix.context.flights.ticket.feature.details.presentation.layoutmanager

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cyvatix.common.ui.util.R

/**
 * Ticket preview's specific item decoration. Should be used only with [TicketPreviewLayoutManager]
 */
class TicketPreviewOuterSpacingItemDecoration(
    private val topSpacing: Int,
    private val footerSpacing: Int,
    private val horizontalSpacing: Int
) : RecyclerView.ItemDecoration() {

    /**
     * A start and end pair: top and bottom for vertical spacing, leading and trailing for
     * horizontal spacing.
     */
    private data class Spacing(val start: Int, val end: Int)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutManager = parent.layoutManager as? TicketPreviewLayoutManager ?: return
        setSpacing(
            outRect = outRect,
            isRtl = parent.context.resources.getBoolean(R.bool.is_rtl),
            vertical = calculateVerticalSpacing(layoutManager, view),
            horizontal = calculateHorizontalSpacing(layoutManager, view)
        )
    }

    private fun calculateVerticalSpacing(
        layoutManager: TicketPreviewLayoutManager,
        itemView: View
    ): Spacing {
        // View type 11000 gets top spacing only when there are several columns
        val topSpacingItems = setOfNotNull(
            7000,
            if (layoutManager.columnsRatio.size <= 1) null else 11000
        )
        val itemViewType = layoutManager.getItemViewType(itemView)
        // Only a top offset is ever set; the bottom offset is 0 for every view type.
        return when (itemViewType) {
            in topSpacingItems -> topSpacing to 0
            6000 -> footerSpacing to 0
            else -> 0 to 0
        }
    }

    private fun calculateHorizontalSpacing(
        layoutManager: TicketPreviewLayoutManager,
        itemView: View
    ): Spacing {
        return when {
            // With one or two columns, every item, the footer included, gets full spacing on both
            // sides.
            layoutManager.columnsRatio.size < 3 -> horizontalSpacing to horizontalSpacing

            else -> {
                // With 4 columns this is 1..3: column 1 gets full start spacing, column 3 gets
                // full end spacing and column 2 gets half on both sides.
                val center = 1 until layoutManager.columnsRatio.size
                val column = layoutManager.columnOf(itemView)
                // Integer division, so a spacing of 15 gives 7.
                val nestedSpacing = horizontalSpacing / 2
                when (column) {
                    // The footer gets no horizontal spacing once there are three or more columns.
                    null -> 0 to 0
                    0 -> horizontalSpacing to horizontalSpacing

                    // start part
                    center.first -> horizontalSpacing to nestedSpacing

                    // end part
                    center.last -> nestedSpacing to horizontalSpacing

                    // nested part
                    in center -> nestedSpacing to nestedSpacing

                    else -> 0 to 0
                }
            }
        }
    }

    private fun setSpacing(outRect: Rect, isRtl: Boolean, vertical: Spacing, horizontal: Spacing) {
        outRect.top = vertical.start
        outRect.bottom = vertical.end
        // In RTL the leading value goes on the right and the trailing value on the left.
        outRect.left = if (isRtl) horizontal.end else horizontal.start
        outRect.right = if (isRtl) horizontal.start else horizontal.end
    }

    /**
     * This member extension takes precedence over Kotlin's pair-building to inside this class, so
     * a to b yields a Spacing.
     */
    private infix fun Int.to(end: Int): Spacing = Spacing(this, end)
}
