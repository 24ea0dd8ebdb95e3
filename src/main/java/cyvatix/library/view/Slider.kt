/*
 * Draws a track, the active segment between the two values, one or two thumb circles and the
 * adapter's text marks, and turns touches into values. A touch's x goes through valueAt.
 * ACTION_DOWN picks the thumb nearer that value, and each move calls setValues, which clamps to
 * the boundaries and keeps valueFrom no greater than valueTo. position and valueAt map between
 * values and x over the width less one thumb radius at each end, so thumbs at the boundaries stay
 * inside the view.
 */
package cyvatix.library.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import cyvatix.library.android.view.dpToPx
import cyvatix.library.view.slider.adapter.TextScaleAdapter
import kotlin.math.abs

/**
 * A range slider over [minBoundary]..[maxBoundary] with two thumbs, or one (the upper) in single
 * thumb mode. It is pressed while a thumb is dragged; listeners hear each move, and once more on
 * release, when it is no longer pressed.
 */
class Slider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs) {

    fun interface OnValuesChangedListener {
        fun onValuesChanged(slider: Slider, valueFrom: Float, valueTo: Float)
    }

    var minBoundary: Float = 0f
        private set
    var maxBoundary: Float = 1f
        private set
    var valueFrom: Float = 0f
        private set
    var valueTo: Float = 1f
        private set
    /**
     * Read by setValues, onDraw and touches. Setting it neither redraws nor moves valueFrom, which
     * goes to minBoundary at the next setValues.
     */
    var isSingleThumb: Boolean = false
    var adapter: TextScaleAdapter? = null
        set(value) {
            field = value
            invalidate()
        }

    private var listener: OnValuesChangedListener? = null
    /**
     * The thumb the current gesture moves. It is FROM or TO from ACTION_DOWN until ACTION_UP or
     * ACTION_CANCEL, and NONE otherwise.
     */
    private var draggedThumb: Int = NONE

    private val thumbRadius = dpToPx(THUMB_RADIUS_DP).toFloat()
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = TRACK_COLOR; strokeWidth = dpToPx(2f).toFloat() }
    private val activePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ACTIVE_COLOR; strokeWidth = dpToPx(4f).toFloat() }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = TRACK_COLOR; textSize = dpToPx(12f).toFloat() }

    fun setOnValuesChangedListener(listener: OnValuesChangedListener?) {
        this.listener = listener
    }

    /** Sets the range; the values are kept within it. */
    fun setBoundary(min: Float, max: Float) {
        minBoundary = min
        // A max below min is raised to min, so setBoundary(5f, 2f) gives 5..5.
        maxBoundary = maxOf(min, max)
        setValues(valueFrom, valueTo, notify = false)
    }

    fun setValues(from: Float, to: Float, notify: Boolean = false) {
        // valueTo is clamped first and valueFrom then to minBoundary..valueTo, so with bounds
        // 0..10 setValues(8f, 3f) gives 3..3.
        valueTo = to.coerceIn(minBoundary, maxBoundary)
        valueFrom = if (isSingleThumb) minBoundary else from.coerceIn(minBoundary, valueTo)
        invalidate()
        if (notify) listener?.onValuesChanged(this, valueFrom, valueTo)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(dpToPx(HEIGHT_DP), heightMeasureSpec),
        )
    }

    override fun onDraw(canvas: Canvas) {
        // The track runs two radii below the top and the text baselines three radii lower. At a
        // 10dp radius that is 20dp and 50dp, inside the 56dp height.
        val y = thumbRadius * 2
        canvas.drawLine(position(minBoundary), y, position(maxBoundary), y, trackPaint)
        canvas.drawLine(position(valueFrom), y, position(valueTo), y, activePaint)
        if (!isSingleThumb) canvas.drawCircle(position(valueFrom), y, thumbRadius, activePaint)
        canvas.drawCircle(position(valueTo), y, thumbRadius, activePaint)
        adapter?.items?.forEach { dot ->
            canvas.drawText(dot.text, position(dot.value), y + thumbRadius * 3, textPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        val value = valueAt(event.x)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Ties go to TO. With valueFrom 2, valueTo 6 and a touch at 4, TO moves.
                draggedThumb = if (isSingleThumb || abs(value - valueTo) <= abs(value - valueFrom)) TO else FROM
                isPressed = true
                move(value)
            }
            MotionEvent.ACTION_MOVE -> move(value)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // isPressed is cleared before the last move, so the listener's final call sees the
                // slider released. draggedThumb is reset only after that move, or the move would
                // do nothing.
                isPressed = false
                move(value)
                draggedThumb = NONE
            }
        }
        return true
    }

    private fun move(value: Float) {
        // TO stops at valueFrom and FROM stops at valueTo, so the thumbs meet but never cross.
        // Every move notifies the listener, even an unchanged one.
        if (draggedThumb == TO) setValues(valueFrom, maxOf(value, valueFrom), notify = true)
        if (draggedThumb == FROM) setValues(minOf(value, valueTo), valueTo, notify = true)
    }

    private fun position(value: Float): Float {
        // When min equals max, 1 is used as the range, so every value maps to x = thumbRadius.
        val range = (maxBoundary - minBoundary).takeIf { it > 0f } ?: 1f
        return thumbRadius + (value - minBoundary) / range * (width - thumbRadius * 2)
    }

    private fun valueAt(x: Float): Float {
        // The divisor is at least 1 before layout, and clamping makes touches past either end give
        // a boundary. For example, width 220 and radius 10 put x 110 at fraction 0.5.
        val fraction = ((x - thumbRadius) / (width - thumbRadius * 2).coerceAtLeast(1f)).coerceIn(0f, 1f)
        return minBoundary + fraction * (maxBoundary - minBoundary)
    }

    private companion object {
        const val NONE = 0
        const val FROM = 1
        const val TO = 2
        const val THUMB_RADIUS_DP = 10f
        const val HEIGHT_DP = 56f
        const val TRACK_COLOR = 0xFF9E9E9E.toInt()
        const val ACTIVE_COLOR = 0xFF1E88E5.toInt()
    }
}
