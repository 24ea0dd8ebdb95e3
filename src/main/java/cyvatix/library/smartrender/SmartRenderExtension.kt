/*
 * Reports which RecyclerView items are sufficiently on screen, so that a view model scoped to the
 * fragment can decide when to fire a render callback for them. On each change of the visible
 * range, partly hidden edge items are dropped and the rest are filtered, mapped to ids and pushed
 * to the view model under a listener id. Render events for that id flow back to the caller's
 * action. Visibility is the visible fraction of a view's width and height.
 */
package cyvatix.library.smartrender

import android.graphics.Rect
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.findFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import cyvatix.common.ui.util.disposeOnDestroy
import cyvatix.common.ui.util.recyclerview.OnVisibleRangeChangeListener
import io.reactivex.rxkotlin.subscribeBy
import java.time.Duration
import kotlin.math.min

val SMART_RENDER_TIMER_DURATION_DEFAULT: Duration = Duration.ZERO

fun <ItemId> RecyclerView.addSmartRenderListener(
    listenerId: String,
    visibilityPercentage: Percentage,
    timerDuration: Duration = SMART_RENDER_TIMER_DURATION_DEFAULT,
    itemsFilterPredicate: (position: Int) -> Boolean,
    itemIdSelector: (position: Int) -> ItemId,
    onRenderAction: (ItemId) -> Unit,
): () -> Unit {
    val owner = findFragment<Fragment>()
    // Scoped to the host fragment, so every listener in that fragment shares one view model and is
    // told apart by listenerId.
    val viewModel by owner.viewModels<SmartRenderViewModel<ItemId>>()
    val scrollListener = OnVisibleRangeChangeListener { visibleItemsPositionRange ->
        val visibleItems = visibleItemsPositionRange?.let {
            findAllVisibleItems(it, visibilityPercentage, itemIdSelector, itemsFilterPredicate)
        }.orEmpty()
        viewModel.onNewVisibleItems(listenerId, visibleItems, timerDuration)
    }
    addOnScrollListener(scrollListener)
    val renderDisposable = viewModel.observeRender(listenerId).subscribeBy {
        onRenderAction(it)
    }
    // Tied to the fragment's view lifecycle, so rendering stops when the view is destroyed even if
    // the returned function is never called.
    renderDisposable.disposeOnDestroy(owner.viewLifecycleOwner)
    // Calling the returned function detaches the scroll listener and the render subscription
    // early.
    return {
        removeOnScrollListener(scrollListener)
        viewModel.removeObserver(listenerId)
        renderDisposable.dispose()
    }
}

fun <ItemId> RecyclerView.findAllVisibleItems(
    visibleItemsPositionRange: IntRange,
    visibilityPercentage: Percentage,
    itemIdSelector: (position: Int) -> ItemId,
    itemsFilterPredicate: (position: Int) -> Boolean,
): List<ItemId> {
    val itemsWithIds = visibleItemsPositionRange.map {
        VisibleItem(it, itemIdSelector(it))
    }.toMutableList()
    // Only the edge items of the range can be partially hidden
    if (!visibleItemsPositionRange.isEmpty() &&
        !isItemVisibleEnough(visibleItemsPositionRange.first, visibilityPercentage)
    ) {
        itemsWithIds.removeFirst()
    }
    // The count guard means a one-item range, whose first and last are the same item, is never
    // removed twice.
    if (visibleItemsPositionRange.count() > 1 &&
        !isItemVisibleEnough(visibleItemsPositionRange.last, visibilityPercentage)
    ) {
        itemsWithIds.removeLast()
    }
    // The predicate sees adapter positions, and any item whose selector returned null is dropped
    // afterwards.
    return itemsWithIds.filter { itemsFilterPredicate(it.position) }
        .mapNotNull { it.itemId }
}

fun RecyclerView.isItemVisibleEnough(position: Int, enoughVisibilityPercentage: Percentage): Boolean {
    val currentVisibilityPercentage = countPercentageVisibilityForPosition(position)
    return currentVisibilityPercentage >= enoughVisibilityPercentage
}

fun RecyclerView.countPercentageVisibilityForPosition(position: Int): Percentage {
    val view = layoutManager?.findViewByPosition(position)
    return if (view != null) {
        countPercentageVisibilityForView(view)
    } else {
        // A position with no laid-out view counts as not visible at all.
        Percentage.MIN
    }
}

fun RecyclerView.countPercentageVisibilityForView(view: View): Percentage {
    val viewRect = Rect()
    // Zero-size views skip the division. Height is the view's visible height, capped at MAX:
    // a 200px view with 150px of it visible gives 0.75.
    val heightPercentage: Double = if (view.height > 0 && view.getGlobalVisibleRect(viewRect)) {
        min(viewRect.height().toDouble() / view.height, Percentage.MAX.height)
    } else {
        Percentage.MIN.height
    }

    // Works the same way as the height: getGlobalVisibleRect returns false when the view is wholly
    // clipped, which gives MIN for this axis.
    val widthPercentage: Double = if (view.width > 0 && view.getGlobalVisibleRect(viewRect)) {
        min(viewRect.width().toDouble() / view.width, Percentage.MAX.width)
    } else {
        Percentage.MIN.width
    }

    return Percentage(widthPercentage, heightPercentage)
}
