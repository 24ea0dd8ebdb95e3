package cyvatix.library.view.snackbar.behavior.delegate

import android.view.View
import cyvatix.library.view.snackbar.behavior.DragDelegate

/** An axis along which the bar does not move and is never dismissed. */
public object StaticDragDelegate : DragDelegate {

    override fun getMaxOffsetStart(child: View, size: Int): Int = 0

    override fun getMaxOffsetEnd(child: View, size: Int): Int = 0

    override fun needDismiss(child: View, size: Int, diff: Int, velocity: Float): Boolean = false

    override fun clampOffset(child: View, size: Int, diff: Int): Int = 0
}
