package cyvatix.common.ui.util.recyclerview

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Listener for RecyclerView visible items change.
 *
 * @param rangeChangedAction Callback provide the range of indexes of the completely visible items in the RecyclerView.
 */
class OnFullyVisibleRangeChangeListener(
    private val rangeChangedAction: (IntRange?) -> Unit
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            ?: return

        val first = layoutManager.findFirstCompletelyVisibleItemPosition()
        val last = layoutManager.findLastCompletelyVisibleItemPosition()

        // Both positions are NO_POSITION (-1) when no item is fully visible, for example one item
        // taller than the list. That case reports null. This listener reports on every scroll
        // event, even when the range is unchanged.
        if (first >= 0 && last >= 0) {
            rangeChangedAction(first..last)
        } else {
            rangeChangedAction(null)
        }
    }
}
