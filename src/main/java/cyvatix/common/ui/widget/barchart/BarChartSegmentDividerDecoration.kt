/*
 * Draws labelled vertical divider lines over a bar chart RecyclerView, one per segment start.
 * Segment data comes only through DataProvider, which gives a name per position and the next
 * segment start after a position. onDraw pins a sticky label for the segment at the first visible
 * child, then walks the following segment starts and draws a divider over each whose row is laid
 * out. Each line runs from spaceTop down to just above its row's value bar, with the label drawn
 * to its right at a y equal to the text size.
 */
package cyvatix.common.ui.widget.barchart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import cyvatix.common.ui.widget.barchart.databinding.ItemBarchartColumnBinding

internal class BarChartSegmentDividerDecoration(
    context: Context,
    private val headerHelper: DataProvider,
    private val textPaint: TextPaint
) : RecyclerView.ItemDecoration() {

    interface DataProvider {
        fun getSegmentName(adapterPosition: Int): String?
        fun findNextSegmentStartPosition(currentPosition: Int): Int?
    }

    /**
     * Scratch rect filled by calcAnchorViewBounds and read right after each call.
     */
    private val bounds = Rect()

    private val spaceTop: Float = context.resources.getDimension(R.dimen.barchart_segment_divider_margin_top)
    private val spaceBottom: Float = context.resources.getDimension(R.dimen.barchart_segment_divider_margin_bottom)
    private val labelSpace: Float = context.resources.getDimension(R.dimen.barchart_segment_divider_margin_end)

    private val lineWidth: Float = context.resources.getDimension(R.dimen.barchart_segment_divider_line_width)

    /**
     * Copies the text colour once at construction, so later changes to textPaint's colour do not
     * reach the lines.
     */
    private val dividerPaint: Paint = Paint().apply {
        color = textPaint.color
        strokeWidth = lineWidth
        style = Paint.Style.STROKE
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val firstVisible = parent.getChildAt(0) ?: return

        // get nearest segment start to the first visible row
        val firstVisibleAdapterPosition = parent.getChildAdapterPosition(firstVisible)
            .takeIf { it != RecyclerView.NO_POSITION } ?: return

        val firstVisibleAdapterRow = findViewForAdapterPosition(parent, firstVisibleAdapterPosition) ?: return
        // If the first visible position has no non-blank name, the sticky label takes the next
        // segment start instead; if there is none, nothing is drawn.
        val firstNearestSegment = firstVisibleAdapterPosition
            .takeIf { !headerHelper.getSegmentName(it).isNullOrBlank() }
            ?: headerHelper.findNextSegmentStartPosition(firstVisibleAdapterPosition) ?: return

        // draw sticky header, header for next segment (if any) and regular headers for segments that fully fit into the screen
        val nearestSegmentName = headerHelper.getSegmentName(firstNearestSegment) ?: return
        val nextSegmentStart = headerHelper.findNextSegmentStartPosition(firstNearestSegment)
        // Null when there is no next segment or its row is not laid out, which leaves the sticky
        // divider at its resting x.
        val nextSegmentStartRow = nextSegmentStart?.let { findViewForAdapterPosition(parent, it) }
        drawStickyDivider(nearestSegmentName, parent, c, firstVisibleAdapterRow, nextSegmentStartRow)
        drawRegularHeadersStartingAdapterPosition(c, parent, nextSegmentStart)
    }

    fun findViewForAdapterPosition(recyclerView: RecyclerView, adapterPosition: Int) =
        recyclerView.findViewHolderForAdapterPosition(adapterPosition)?.itemView

    fun drawRegularHeadersStartingAdapterPosition(canvas: Canvas, parent: RecyclerView, startAdapterPosition: Int?) {
        var adapterPosition = startAdapterPosition
        // Ends only when DataProvider returns null; positions whose rows are not laid out are
        // skipped but still advanced past.
        while (adapterPosition != null) {
            val segmentPropertyName = headerHelper.getSegmentName(adapterPosition)
            if (segmentPropertyName != null) {
                val row = findViewForAdapterPosition(parent, adapterPosition)
                if (row != null) {
                    drawRegularDivider(segmentPropertyName, parent, canvas, row)
                }
            }

            adapterPosition = headerHelper.findNextSegmentStartPosition(adapterPosition)
        }
    }

    fun drawStickyDivider(
        text: String,
        parent: RecyclerView,
        canvas: Canvas,
        anchorItemView: View,
        limitItemView: View?
    ) {
        // Horizontal room the sticky divider needs: the line, the label text and labelSpace on
        // both sides.
        val textWidth = lineWidth + 2 * labelSpace + textPaint.measureText(text)
        calcAnchorViewBounds(parent, bounds, anchorItemView)
        val anchorViewTopY = bounds.top.toFloat()
        if (limitItemView != null) {
            // Pushes the sticky divider left as the next segment's row approaches, e.g. labelSpace
            // 16, textWidth 100 and next row at x 80 give startX -20.
            val startX = minOf(labelSpace, limitItemView.x - textWidth)
            drawDivider(canvas, startX, anchorViewTopY, text)
        } else {
            drawDivider(canvas, labelSpace, anchorViewTopY, text)
        }
    }

    fun drawRegularDivider(
        text: String,
        parent: RecyclerView,
        canvas: Canvas,
        anchorItemView: View
    ) {
        calcAnchorViewBounds(parent, bounds, anchorItemView)
        val anchorViewLeft = bounds.left.toFloat()
        val lineLeft = anchorViewLeft.coerceAtLeast(labelSpace) // if the line partially goes out - draw divider in clipped position
        val anchorViewTopY = bounds.top.toFloat()
        drawDivider(canvas, lineLeft, anchorViewTopY, text)
    }

    fun calcAnchorViewBounds(parent: RecyclerView, bounds: Rect, itemView: View) {
        // Treats every row as an item_barchart_column view; the bar's local drawing rect is
        // shifted into RecyclerView coordinates.
        val binding = ItemBarchartColumnBinding.bind(itemView)
        binding.columnValueView.getDrawingRect(bounds)
        parent.offsetDescendantRectToMyCoords(binding.columnValueView, bounds)
    }

    fun drawDivider(canvas: Canvas, x: Float, anchorViewTopY: Float, text: String) {
        canvas.drawLine(x, spaceTop, x, anchorViewTopY - spaceBottom, dividerPaint)
        // The label's baseline sits at textSize from the top, independent of the line's length.
        canvas.drawText(text, x + labelSpace, textPaint.textSize, textPaint)
    }
}
