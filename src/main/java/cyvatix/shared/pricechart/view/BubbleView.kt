/*
 * A pill-shaped price bubble with a downward-pointing triangle under its centre, drawn in one
 * paint behind an inflated layout that shows either a price text or a progress bar. setBubbleColor
 * changes the shared paint and requests a redraw. onDraw sizes the rounded rectangle to the
 * current width, then draws the triangle over its bottom edge.
 */
package cyvatix.shared.pricechart.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.view.isVisible
import cyvatix.common.ui.util.getColor
import cyvatix.library.android.view.dpToPx
import cyvatix.library.viewbinding.viewBinding
import cyvatix.shared.pricechart.view.databinding.PriceChartBubblePriceBinding

@SuppressLint("ViewConstructor")
class BubbleView(context: Context, attrSet: AttributeSet) : FrameLayout(context, attrSet) {

    private val binding by viewBinding(PriceChartBubblePriceBinding::bind)

    private val backgroundPaint = Paint()
        .apply {
            color = getColor(R.color.price_chart_column_unknown)
            isAntiAlias = true
            style = Paint.Style.FILL
        }

    /**
     * Left, top and bottom stay fixed at a 34dp height. The right edge is set to the view width on
     * each draw.
     */
    private val backroundRect = RectF(
        0f, 0f, 0f, dpToPx(34f).toFloat()
    )

    private val trianglePath = Path()

    init {
        inflate(context, R.layout.price_chart_bubble_price, this)
        // FrameLayout skips onDraw by default, so without this neither the bubble nor the triangle
        // is painted.
        setWillNotDraw(false)
    }

    fun showProgress(show: Boolean) = with(binding) {
        progressBar.isVisible = show
        priceTextView.isVisible = !show
    }

    fun setBubbleColor(@ColorInt color: Int) {
        backgroundPaint.color = color
        invalidate()
    }

    fun setText(text: String) {
        with(binding) {
            // Posting applies the text on a later pass of the view's message queue, not during
            // this call.
            post { priceTextView.text = text }
        }
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        backroundRect.right = width.toFloat()
        // A 17dp radius is half the 34dp height, so both ends are fully round.
        canvas.drawRoundRect(
            backroundRect,
            dpToPx(17f).toFloat(),
            dpToPx(17f).toFloat(),
            backgroundPaint
        )

        // The triangle's top edge at 33dp sits 1dp inside the rectangle's 34dp bottom, so the
        // shapes join with no gap. The tip lands at 43dp.
        canvas.drawTriangle(width / 2f, dpToPx(33f).toFloat(), dpToPx(10f).toFloat(), backgroundPaint)
    }

    /**
     * Builds a downward triangle with a base twice its height, centred on x at y, with the tip at
     * y plus height. The shared path is reset first so earlier points are dropped.
     */
    fun Canvas.drawTriangle(x: Float, y: Float, height: Float, paint: Paint) {
        trianglePath.reset()
        trianglePath.moveTo(x, y)
        trianglePath.lineTo(x - height, y)
        trianglePath.lineTo(x, y + height)
        trianglePath.lineTo(x + height, y)
        trianglePath.lineTo(x, y)
        trianglePath.close()
        drawPath(trianglePath, paint)
    }

    companion object
}
