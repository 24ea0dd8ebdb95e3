package cyvatix.library.filters.base

import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

/**
 * A filter that is either on or off: [params] holds the flag, [initialParams] the value that
 * [reset] goes back to (off unless a subclass says otherwise).
 */
abstract class FilterWithoutParams<T> : Filter<T> {

    private val changes: PublishRelay<Unit> = PublishRelay.create()

    var initialParams: Boolean? = false

    var params: Boolean? = false
        set(value) {
            field = value
            changes.accept(Unit)
        }

    override var isEnabled: Boolean
        get() = params == true
        set(value) {
            params = value
        }

    open fun toggle() {
        isEnabled = !isEnabled
    }

    override fun reset() {
        params = initialParams
    }

    /** Runs [block] on the initial value, if there is one. */
    fun withInitialParams(block: Boolean.() -> Unit) {
        initialParams?.block()
    }

    override fun observe(): Observable<out FilterWithoutParams<T>> = changes.map { this }.startWith(this)
}
