/*
 * Draws an indeterminate bar: a block of fixed relative width that sweeps from fully off the left
 * edge to fully off the right, driven by an endlessly repeating 0→1 animator. The animator runs
 * only while the view is attached, and progress values are rejected.
 */
package cyvatix.library.view.delegate

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.animation.doOnRepeat
import cyvatix.library.view.ProgressBar
import cyvatix.library.view.animation.EaseInOutCubicInterpolator
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class IndeterminateProgressDelegate(
    @ColorInt indicatorColor: Int,
    private val indicatorPercentWidth: Float,
    animationDuration: Long,
    animationDelay: Long,
    progressBar: ProgressBar
) : ProgressDelegate {

    private val indicatorRect = Rect()
    private val indicatorPaint = Paint().apply {
        color = indicatorColor
    }

    private val animator = ValueAnimator.ofFloat(0F, 1F).apply {
        interpolator = EaseInOutCubicInterpolator
        duration = animationDuration
        startDelay = animationDelay
        repeatMode = ValueAnimator.RESTART
        repeatCount = ValueAnimator.INFINITE
        // Restart on each repeat so the start delay is applied between cycles
        doOnRepeat {
            start()
        }
        addUpdateListener {
            progressBar.postInvalidateOnAnimation()
        }

        // The listener covers later attaches; this call covers a bar already attached when the
        // delegate is built.
        if (progressBar.isAttachedToWindow) start()
        progressBar.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) { start() }
            override fun onViewDetachedFromWindow(v: View) { cancel() }
        })
    }

    override fun setProgress(progress: Float) {
        throw UnsupportedOperationException("Indeterminate type doesn't support progress changing")
    }

    override fun drawProgress(canvas: Canvas) {
        val rectProgress = animator.animatedValue as Float
        val indicatorWidth = (canvas.width * indicatorPercentWidth).roundToInt()
        // The left edge moves from -indicatorWidth at 0 to the canvas width at 1. Width 400,
        // indicatorWidth 100, value 0.5: -100 + 250 = 150, drawn as 150..250.
        val scrollingRange = -indicatorWidth + (rectProgress * (canvas.width + indicatorWidth)).roundToInt()

        // Clamping keeps the rect on the canvas; value 0.1 gives -50, drawn as 0..50.
        val indicatorLeft = max(scrollingRange, 0)
        val indicatorRight = min(scrollingRange + indicatorWidth, canvas.width)

        indicatorRect.set(indicatorLeft, 0, indicatorRight, canvas.height)
        canvas.drawRect(indicatorRect, indicatorPaint)
    }
}
