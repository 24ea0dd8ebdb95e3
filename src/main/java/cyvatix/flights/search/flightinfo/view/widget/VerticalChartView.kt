/*
 * Draws a bar chart by hand in onDraw. setData replaces the items and redraws, and the animator
 * from createAppearanceAnimator scales every bar by progress, from 0 to 1.
 */
package cyvatix.flights.search.flightinfo.view.widget

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import cyvatix.flights.search.flightinfo.R
import cyvatix.library.android.view.dpToPx

/**
 * One bar a chart item, side by side and scaled to the largest value, each labelled below with
 * its label and its value in per cent. The appearance animator grows the bars from nothing.
 */
class VerticalChartView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    data class ChartItem(val label: String, val value: Float)

    private var items: List<ChartItem> = emptyList()
    /**
     * Defaults to 1, so the bars are drawn at full height when no animator runs; the animator is
     * returned unstarted, and the caller must start it.
     */
    private var progress = 1f
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.flight_info_chart_bar)
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = dpToPx(12f).toFloat()
        textAlign = Paint.Align.CENTER
    }

    fun setData(items: List<ChartItem>) {
        this.items = items
        invalidate()
    }

    fun createAppearanceAnimator(): Animator = ValueAnimator.ofFloat(0f, 1f).apply {
        addUpdateListener {
            progress = it.animatedValue as Float
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Draws nothing for an empty list, or when the largest value is zero or below, so max is
        // never zero in the division below.
        val max = items.maxOfOrNull { it.value }?.takeIf { it > 0 } ?: return
        val slot = width.toFloat() / items.size
        val labelsHeight = textPaint.textSize * 2.5f
        val chartHeight = height - labelsHeight
        items.forEachIndexed { index, item ->
            val center = slot * index + slot / 2
            // For example, on a 400 px wide view with values 40 and 80, the slots are 200 px and
            // the bars are 100 px wide, centred at 100 and 300. At full progress the first bar
            // reaches half the chart height.
            val barHeight = chartHeight * item.value / max * progress
            canvas.drawRect(center - slot / 4, chartHeight - barHeight, center + slot / 4, chartHeight, barPaint)
            canvas.drawText(item.label, center, chartHeight + textPaint.textSize, textPaint)
            canvas.drawText("${Math.round(item.value)}%", center, chartHeight + textPaint.textSize * 2.2f, textPaint)
        }
    }
}
