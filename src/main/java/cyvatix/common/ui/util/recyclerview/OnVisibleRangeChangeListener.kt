package cyvatix.common.ui.util.recyclerview

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Listener for RecyclerView visible areas change.
 *
 * @param rangeChangedAction Callback provide the range of indexes of the partially visible items on the screen.
 */
class OnVisibleRangeChangeListener(
    private val rangeChangedAction: (IntRange?) -> Unit
) : RecyclerView.OnScrollListener() {

    /**
     * Holds the last reported range, so a non-null range is only delivered when it differs.
     */
    private var lastRange: IntRange? = null

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            ?: return

        val start = layoutManager.findFirstVisibleItemPosition()
        val end = layoutManager.findLastVisibleItemPosition()

        if (start >= 0 && end >= 0) {
            val range = start..end
            if (lastRange != range) {
                rangeChangedAction(range)
                lastRange = range
            }
        } else {
            // Null is reported on every such scroll, and lastRange is cleared.
            rangeChangedAction(null)
            lastRange = null
        }
    }
}
