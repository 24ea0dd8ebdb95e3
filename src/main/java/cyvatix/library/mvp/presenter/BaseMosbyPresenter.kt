package cyvatix.library.mvp.presenter

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * A Mosby presenter that keeps the subscriptions it is handed and disposes them when its view is
 * detached for good.
 */
open class BaseMosbyPresenter<V : MvpView> : MvpBasePresenter<V>() {

    private val subscriptions = CompositeDisposable()

    /** The subscriptions of the attached view, disposed when it is detached for good. */
    protected val disposables: CompositeDisposable get() = subscriptions

    fun manageSubscription(disposable: Disposable) {
        subscriptions.add(disposable)
    }

    @JvmName("manageSubscriptionOf")
    fun Disposable.manageSubscription() {
        subscriptions.add(this)
    }

    override fun detachView(retainInstance: Boolean) {
        super.detachView(retainInstance)
        if (!retainInstance) subscriptions.clear()
    }
}
