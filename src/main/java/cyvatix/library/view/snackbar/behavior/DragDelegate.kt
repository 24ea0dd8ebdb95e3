package cyvatix.library.view.snackbar.behavior

import android.view.View

/**
 * How far a bar may be dragged along one axis, where it stays while dragged and whether a release
 * dismisses it. Start-side values are negative, end-side values positive.
 */
public interface DragDelegate {

    public fun getMaxOffsetStart(child: View, size: Int): Int

    public fun getMaxOffsetEnd(child: View, size: Int): Int

    public fun needDismiss(child: View, size: Int, diff: Int, velocity: Float): Boolean

    /** The offset that the bar takes for a drag of [diff]. */
    public fun clampOffset(child: View, size: Int, diff: Int): Int
}
