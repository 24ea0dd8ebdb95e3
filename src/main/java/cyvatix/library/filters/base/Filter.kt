package cyvatix.library.filters.base

import io.reactivex.Observable

/** One filter over items of type [T]: whether it can be used, whether it is on, and how an item scores. */
interface Filter<T> {

    val state: State

    val isEnabled: Boolean

    fun reset()

    /** Emits the filter whenever it changes. */
    fun observe(): Observable<out Filter<T>>

    /** How well the item passes: 0.0 not at all, 1.0 fully. */
    fun match(item: T): Double

    enum class State { AVAILABLE, NOT_AVAILABLE, NOT_INITIALIZED }
}
