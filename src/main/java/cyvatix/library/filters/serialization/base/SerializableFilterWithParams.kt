package cyvatix.library.filters.serialization.base

import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Observable

/**
 * A filter set by a value of type [P], such as a range. Setting [initialParams] also sets [params];
 * the filter is on while [params] differ from [initialParams]. Its snapshot is its [params].
 */
abstract class SerializableFilterWithParams<T, P : Any> : SerializableFilter<T, P> {

    private val changes: PublishRelay<Unit> = PublishRelay.create()

    var initialParams: P? = null
        set(value) {
            field = value
            params = value
        }

    var params: P? = null
        set(value) {
            field = value
            changes.accept(Unit)
        }

    override val isEnabled: Boolean
        get() = params != null && params != initialParams

    override fun reset() {
        params = initialParams
    }

    /** Runs [block] on the initial value, if there is one. */
    fun withInitialParams(block: P.() -> Unit) {
        initialParams?.block()
    }

    override fun observe(): Observable<out SerializableFilterWithParams<T, P>> = changes.map { this }.startWith(this)

    override fun takeSnapshot(): P = checkNotNull(params)

    override fun restoreStateFromSnapshot(snapshot: P) {
        params = snapshot
    }

    override fun canBeRestoredFromSnapshot(snapshot: P): Boolean = true
}
