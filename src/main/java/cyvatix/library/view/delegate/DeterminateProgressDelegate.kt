/*
 * Draws a determinate bar whose filled width follows one ValueAnimator's current fraction:
 * setProgress retargets the animator, drawProgress reads its value, and saved state stores the
 * value it would end at.
 */
package cyvatix.library.view.delegate

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import androidx.annotation.ColorInt
import androidx.core.os.bundleOf
import androidx.core.view.doOnDetach
import cyvatix.library.view.ProgressBar
import cyvatix.library.view.animation.EaseInOutCubicInterpolator
import kotlin.math.roundToInt

class DeterminateProgressDelegate(
    @ColorInt indicatorColor: Int,
    @ColorInt trackColor: Int,
    private val showTrack: Boolean,
    initialProgress: Float,
    animationDuration: Long,
    progressBar: ProgressBar
) : ProgressDelegate {

    private val indicatorPaint = Paint().apply { color = indicatorColor }
    private val indicatorRect = Rect()

    private val trackPaint = Paint().apply { color = trackColor }
    private val trackRect = Rect()

    /**
     * Starting at 0 and calling end() at once leaves animatedValue at initialProgress, so the
     * first frame shows it without animating.
     */
    private val animator = ValueAnimator.ofFloat(0F, initialProgress).apply {
        end()
        interpolator = EaseInOutCubicInterpolator
        duration = animationDuration
        addUpdateListener {
            progressBar.postInvalidateOnAnimation()
        }

        progressBar.doOnDetach {
            cancel()
        }
    }

    override fun setProgress(progress: Float) {
        // end() first snaps a running animation to its target, so the new run starts from there:
        // interrupting 0.2→0.6 with setProgress(0.3) animates 0.6→0.3.
        animator.end()
        animator.setFloatValues(animator.animatedValue as Float, progress)
        animator.start()
    }

    override fun drawProgress(canvas: Canvas) {
        val progress = animator.animatedValue as Float
        // Width 500 at progress 0.4 gives 200, so the indicator covers 0..200 and the track
        // 200..500.
        val indicatorRight = (canvas.width.toFloat() * progress).roundToInt()
        indicatorRect.set(0, 0, indicatorRight, canvas.height)
        canvas.drawRect(indicatorRect, indicatorPaint)

        if (showTrack) {
            trackRect.set(indicatorRight, 0, canvas.width, canvas.height)
            canvas.drawRect(trackRect, trackPaint)
        }
    }

    override fun onSaveInstanceState(): Bundle {
        // Ending first saves the target rather than a mid-animation frame.
        animator.end()
        return bundleOf("progress" to animator.animatedValue as Float)
    }

    override fun onRestoreInstanceState(bundle: Bundle) {
        val progress = bundle.getFloat("progress")
        animator.setFloatValues(0F, progress)
        animator.end()
    }

    companion object
}
