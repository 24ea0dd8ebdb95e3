package cyvatix.library.view.snackbar.behavior.delegate

import android.view.View
import android.view.animation.Interpolator
import cyvatix.library.view.snackbar.behavior.DragDelegate
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Interpolation drag delegate is an implementation of [DragDelegate] where views a translated
 * according to provided [interpolator] and with provided [multiplier].
 *
 * @param delegate the delegate that provides max offset and swipe-to-dismiss logic.
 * @param interpolator the interpolator that transforms [diff] value.
 * @param multiplier the multiplier for [diff] value before interpolation. Multiplier is helpful when
 * you want to provide max [diff] value but want a slower interpolation.
 */
public class InterpolationDragDelegate(
    public val delegate: DragDelegate,
    public val interpolator: Interpolator,
    public val multiplier: Float
) : DragDelegate by delegate {

    override fun clampOffset(child: View, size: Int, diff: Int): Int {
        val interpolationDiff = calculateInterpolationDiff(child, size, diff)
        return delegate.clampOffset(child, size, interpolationDiff)
    }

    override fun needDismiss(child: View, size: Int, diff: Int, velocity: Float): Boolean {
        val interpolationDiff = calculateInterpolationDiff(child, size, diff)
        // Thresholds are checked against the interpolated (displayed) offset, not the raw finger
        // travel. Velocity is passed unchanged.
        return delegate.needDismiss(child, size, interpolationDiff, velocity)
    }

    public fun calculateInterpolationDiff(child: View, size: Int, diff: Int): Int {
        // Start and end may have different max offsets, so the sign of diff picks which one
        // applies. A zero diff returns 0 before any division.
        val maxOffset = when {
            diff < 0 -> delegate.getMaxOffsetStart(child, size)
            diff > 0 -> delegate.getMaxOffsetEnd(child, size)
            else -> return 0
        }

        // The range is stretched by multiplier and capped at 1, so the result never exceeds
        // maxOffset. For example, maxOffset 200, multiplier 2 and diff -100 give 100 / 400 = 0.25.
        val fraction = (abs(diff.toFloat()) / (maxOffset.toFloat() * multiplier)).coerceAtMost(1f)

        val interpolationValue = maxOffset * interpolator.getInterpolation(fraction)
        // The interpolation works on the absolute fraction, so the drag direction is restored
        // here.
        return if (diff < 0) {
            -interpolationValue
        } else {
            interpolationValue
        }.roundToInt()
    }
}
