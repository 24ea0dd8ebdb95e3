package com.calbelor.utils

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** Keeps a component's subscriptions until it is destroyed (or reset). */
interface CompositeDisposableComponent {

    fun Disposable.keepUntilDestroy()

    /** Drops the subscriptions kept so far; the component can keep new ones afterwards. */
    fun resetCompositeDisposable()

    /** Drops the subscriptions for good. */
    fun destroy()

    class Impl : CompositeDisposableComponent {
        private val disposables = CompositeDisposable()

        override fun Disposable.keepUntilDestroy() {
            disposables.add(this)
        }

        override fun resetCompositeDisposable() = disposables.clear()

        override fun destroy() = disposables.dispose()
    }
}
