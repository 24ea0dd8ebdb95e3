/*
 * Draws a bar that creeps toward a fixed targetProgress by itself and completes only on request.
 * One animator eases the fill toward the target while the view is attached, pausing on detach.
 * setProgress(1f) pauses it and hands over to a second animator that fills the rest and fades the
 * bar. Drawing and saving read the second animator's value once it has one, else the first's.
 */
package cyvatix.library.view.delegate

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.os.bundleOf
import androidx.core.view.doOnAttach
import cyvatix.library.view.ProgressBar
import cyvatix.library.view.animation.EaseInOutCubicInterpolator
import cyvatix.library.view.animation.EaseOutQuadInterpolator
import kotlin.math.roundToInt

class PseudoDeterminateProgressDelegate(
    @ColorInt indicatorColor: Int,
    @ColorInt trackColor: Int,
    private val showTrack: Boolean,
    initialProgress: Float,
    private val targetProgress: Float,
    animationDuration: Long,
    finishingAnimationDuration: Long,
    progressBar: ProgressBar
) : ProgressDelegate {

    private val indicatorPaint = Paint().apply { color = indicatorColor }
    private val indicatorRect = Rect()

    private val trackPaint = Paint().apply { color = trackColor }
    private val trackRect = Rect()

    private val animator = ValueAnimator.ofFloat(initialProgress, targetProgress).apply {
        interpolator = EaseOutQuadInterpolator
        duration = animationDuration
        addUpdateListener {
            progressBar.postInvalidateOnAnimation()
        }
    }

    /**
     * Holds no values, and so a null animatedValue, until setProgress or a restore sets them; that
     * is how the code tells whether finishing has begun.
     */
    private val finishingAnimator = ValueAnimator().apply {
        interpolator = EaseInOutCubicInterpolator
        duration = finishingAnimationDuration
        addUpdateListener {
            progressBar.alpha = 1f - it.animatedValue as Float
            progressBar.postInvalidateOnAnimation()
        }
    }

    init {
        // doOnAttach starts the creep once, at the first attach or at once if already attached;
        // the listener then only pauses and resumes it.
        progressBar.doOnAttach { animator.start() }
        progressBar.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (finishingAnimator.values == null) animator.resume()
            }

            override fun onViewDetachedFromWindow(v: View) {
                animator.pause()
            }
        })
    }

    override fun setProgress(progress: Float) {
        if (progress != 1f) throw UnsupportedOperationException(
            "Pseudo-determinate type doesn't support value $progress"
        )

        // The frozen value starts the finishing run, and alpha tracks one minus the fill: from 0.7
        // the fill goes to 1 as alpha goes from 0.3 to 0.
        animator.pause()
        finishingAnimator.setFloatValues(animator.animatedValue as Float, progress)
        finishingAnimator.start()
    }

    override fun drawProgress(canvas: Canvas) {
        val progress = (finishingAnimator.animatedValue as? Float) ?: (animator.animatedValue as Float)
        val indicatorRight = (canvas.width.toFloat() * progress).roundToInt()
        indicatorRect.set(0, 0, indicatorRight, canvas.height)
        canvas.drawRect(indicatorRect, indicatorPaint)

        if (showTrack) {
            trackRect.set(indicatorRight, 0, canvas.width, canvas.height)
            canvas.drawRect(trackRect, trackPaint)
        }
    }

    override fun onSaveInstanceState(): Bundle {
        val progress = (finishingAnimator.animatedValue as? Float) ?: (animator.animatedValue as Float)
        return bundleOf("progress" to progress)
    }

    override fun onRestoreInstanceState(bundle: Bundle) {
        val progress = bundle.getFloat("progress")

        // A value at or below the target resumes the creep from there: 0.5 with target 0.9
        // animates 0.5→0.9.
        if (progress <= targetProgress) {
            animator.setFloatValues(progress, targetProgress)
            animator.start()
        } else if (progress == 1f) {
            finishingAnimator.setFloatValues(1f)
            finishingAnimator.end()
        }
    }

    companion object
}
