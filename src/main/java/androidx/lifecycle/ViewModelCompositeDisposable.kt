@file:JvmName("ViewModelCompositeDisposable")

package androidx.lifecycle

import io.reactivex.disposables.CompositeDisposable
import java.io.Closeable

/** The view model's subscriptions, disposed of when the view model is cleared. */
val ViewModel.compositeDisposable: CompositeDisposable
    get() = setTagIfAbsent(COMPOSITE_DISPOSABLE_KEY, DisposingCloseable()).disposables

private const val COMPOSITE_DISPOSABLE_KEY = "cyvatix.library.CompositeDisposable"

/** ViewModel closes its Closeable tags when it is cleared. */
private class DisposingCloseable : Closeable {
    val disposables = CompositeDisposable()

    override fun close() = disposables.dispose()
}
