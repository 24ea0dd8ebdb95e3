package cyvatix.library.mvp.presenter

import cyvatix.library.mvp.MvpPresenter
import cyvatix.library.mvp.MvpView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/** A presenter whose subscriptions last while its view is attached. */
open class BasePresenter<V : MvpView> : MvpPresenter<V> {

    private val subscriptions = CompositeDisposable()

    override fun attachView(view: V) = Unit

    @Deprecated("Mosby's older form", ReplaceWith("detachView()"))
    override fun detachView(retainInstance: Boolean) {
        detachView()
    }

    override fun detachView() {
        subscriptions.clear()
    }

    override fun destroy() {
        subscriptions.dispose()
    }

    /** Subscribes, and disposes of the subscription when the view is detached. */
    protected fun <T> Observable<T>.subscribeUntilDetach(onNext: (T) -> Unit, onError: (Throwable) -> Unit) {
        subscriptions.add(subscribe(onNext, onError))
    }
}
