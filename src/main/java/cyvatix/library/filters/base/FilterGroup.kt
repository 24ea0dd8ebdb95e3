/*
 * Combines child filters into one filter whose state, enabled flag, reset and matching are derived
 * from the children. State is AVAILABLE as soon as any child is AVAILABLE, otherwise NOT_AVAILABLE
 * if any child is, otherwise NOT_INITIALIZED, so an empty group is NOT_INITIALIZED. Assigning
 * childFilters pushes the list into a relay, and observe switches to the newest list, merging its
 * children's changes. Matching uses only children that are both available and enabled.
 */
package cyvatix.library.filters.base

import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.min

abstract class FilterGroup<T, out F : Filter<T>> : Filter<T> {

    var childFilters: List<@UnsafeVariance F> = emptyList()
        set(value) {
            field = value
            // Feeding the relay makes observe drop the old children's streams and subscribe to the
            // new ones.
            itemsStream.accept(childFilters)
        }

    private val itemsStream: BehaviorRelay<List<F>> = BehaviorRelay.createDefault(childFilters)

    override val state: Filter.State
        get() {
            var hasNotAvailable = false
            childFilters.forEach {
                when (it.state) {
                    Filter.State.AVAILABLE -> return Filter.State.AVAILABLE
                    Filter.State.NOT_AVAILABLE -> hasNotAvailable = true
                    else -> Unit
                }
            }
            return when {
                hasNotAvailable -> Filter.State.NOT_AVAILABLE
                else -> Filter.State.NOT_INITIALIZED
            }
        }

    override val isEnabled: Boolean
        get() = childFilters.any { it.isEnabled }

    override fun reset() {
        childFilters.forEach { it.reset() }
    }

    /**
     * Each child's first emission is skipped, bursts within the debounce window collapse into one
     * emission of the group, and startWith emits the group at once.
     */
    override fun observe(): Observable<FilterGroup<T, @UnsafeVariance F>> = itemsStream.switchMap { childFilters ->
        Observable.merge(childFilters.map { it.observe().skip(1) })
            .debounce(ONLY_FIRST_DEBOUNCE, TimeUnit.MILLISECONDS, Schedulers.computation())
            .map { this }
    }.startWith(this)

    fun availableFilters() = childFilters.filter { it.state == Filter.State.AVAILABLE }

    fun enabledFilters() = availableFilters().filter { it.isEnabled }

    /**
     * Returns the minimum score, stopping early at 0.0; for example, scores 0.7 and 0.4 give 0.4,
     * and no enabled filters give 1.0.
     */
    fun smallestMatch(item: T): Double {
        var prevResult = 1.0
        for (enabledFilter in enabledFilters()) {
            val filterResult = enabledFilter.match(item)
            prevResult = min(filterResult, prevResult)
            if (prevResult == 0.0) return prevResult
        }
        return prevResult
    }

    /**
     * Any nonzero score counts as a hit, so 0.3 yields 1.0, while no enabled filters yield 0.0.
     */
    fun anyMatch(item: T): Double =
        if (enabledFilters().any { it.match(item) != 0.0 }) 1.0 else 0.0

    companion object {
        /** Debounce interval, in milliseconds, for merged child filter updates. */
        private const val ONLY_FIRST_DEBOUNCE = 25L
    }
}
