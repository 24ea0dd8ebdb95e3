package cyvatix.library.view.snackbar.behavior.delegate

import android.view.View
import cyvatix.library.view.snackbar.behavior.DragDelegate
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Fraction drag delegate is an implementation of [DragDelegate] where max offset and dismiss thresholds
 * are derived from child view size.
 *
 * @param offsetFraction the fraction where max offset to drag view is. Default fraction is 1
 * (it means maxOffset = view.size).
 * @param dismissFraction the fraction where user should swipe view to dismiss it.
 * Default fraction is 0.5 (it means that user should swipe view at least view.size / 2).
 * @param dismissVelocity the velocity coefficient where user should throw view to dismiss it.
 * Default velocity is 2 (it means that the fling velocity should be at least view.size * 2).
 */
public class FractionDragDelegate(
    public val offsetFraction: Float = 1f,
    public val dismissFraction: Float = 0.5f,
    public val dismissVelocity: Float = 2.0f
) : DragDelegate {

    override fun getMaxOffsetStart(child: View, size: Int): Int {
        return (size * offsetFraction).roundToInt()
    }

    override fun getMaxOffsetEnd(child: View, size: Int): Int {
        return (size * offsetFraction).roundToInt()
    }

    override fun needDismiss(child: View, size: Int, diff: Int, velocity: Float): Boolean {
        // Dismisses when either the drag distance or the fling speed passes its threshold, and
        // both thresholds scale with size. For example, with size 300 and the defaults, this is
        // |diff| ≥ 150 or |velocity| ≥ 600.
        return abs(diff) >= size * dismissFraction || abs(velocity) >= size * dismissVelocity
    }

    /**
     * No clamping here, so the offset follows diff even past the max offset.
     */
    override fun clampOffset(child: View, size: Int, diff: Int): Int = diff
}
