/*
 * Tracks visible items per listener. For each listener it keeps the items already reported and the
 * running timers of items that are waiting. onNewVisibleItems cancels the timers of items that
 * went away and starts timers for new ones. When a timer fires, render sends the item once on the
 * relay, and observeRender filters the relay by listener. For example, with 1 s an item seen from
 * 0 s to 0.5 s is dropped; seen again at 2 s, it is reported at 3 s.
 */
package cyvatix.library.smartrender

import androidx.lifecycle.ViewModel
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.time.Duration
import java.util.concurrent.TimeUnit

/**
 * Reports each item once per listener, when it has stayed visible for the listener's time; an item
 * that leaves the screen before that starts over.
 */
class SmartRenderViewModel<ItemId> : ViewModel() {

    private val rendered = mutableMapOf<String, MutableSet<ItemId>>()
    private val timers = mutableMapOf<String, MutableMap<ItemId, Disposable>>()
    /**
     * Shared by all listeners; each event carries its listener id.
     */
    private val renders = PublishRelay.create<Pair<String, ItemId>>()

    /**
     * Timers fire on another thread and call render, so the maps are guarded by this lock.
     */
    @Synchronized
    fun onNewVisibleItems(listenerId: String, visibleItems: List<ItemId>, timerDuration: Duration) {
        val done = rendered.getOrPut(listenerId) { mutableSetOf() }
        val pending = timers.getOrPut(listenerId) { mutableMapOf() }
        (pending.keys - visibleItems.toSet()).forEach { pending.remove(it)?.dispose() }
        // Items already reported or already timing are skipped, so repeated calls do not restart
        // their timers.
        visibleItems.filter { it !in done && it !in pending }.forEach { item ->
            if (timerDuration.isZero) {
                // A zero duration reports the item at once, inside this call.
                render(listenerId, item)
            } else {
                pending[item] = Observable.timer(timerDuration.toMillis(), TimeUnit.MILLISECONDS)
                    .subscribe { render(listenerId, item) }
            }
        }
    }

    /** Ids come from findAllVisibleItems, which drops nulls. */
    fun observeRender(listenerId: String): Observable<ItemId & Any> =
        renders.filter { it.first == listenerId }.map { it.second!! }

    @Synchronized
    fun removeObserver(listenerId: String) {
        // Forgetting the reported items lets the same listener id report them again later.
        timers.remove(listenerId)?.values?.forEach(Disposable::dispose)
        rendered.remove(listenerId)
    }

    @Synchronized
    override fun onCleared() {
        // The reported sets are left as they are; only the timers are stopped.
        timers.values.flatMap { it.values }.forEach(Disposable::dispose)
        timers.clear()
    }

    @Synchronized
    private fun render(listenerId: String, item: ItemId) {
        // Removes the fired timer from the waiting items.
        timers[listenerId]?.remove(item)
        // add returns false for an item already reported, so it is never sent twice to the same
        // listener.
        if (rendered.getOrPut(listenerId) { mutableSetOf() }.add(item)) renders.accept(listenerId to item)
    }
}
