package cyvatix.library.mvp

/** A Mosby view. */
typealias MvpView = com.hannesdorfmann.mosby3.mvp.MvpView

/** A Mosby presenter of a [MvpView]. */
typealias MvpPresenter<V> = com.hannesdorfmann.mosby3.mvp.MvpPresenter<V>
