package com.calbelor.ui.screen.filters.amenities.room

import cyvatix.library.mvp.presenter.BaseMosbyPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

/** Binds the interactor's view models to the view and hands the view's toggles back to it. */
class RoomAmenitiesFilterPresenter(private val interactor: RoomAmenitiesFilterContract.Interactor) :
    BaseMosbyPresenter<RoomAmenitiesFilterContract.View>() {

    override fun attachView(view: RoomAmenitiesFilterContract.View) {
        super.attachView(view)
        manageSubscription(interactor.viewModel().observeOn(AndroidSchedulers.mainThread()).subscribe(view::bindTo))
        manageSubscription(view.toggleItem().subscribe(interactor::toggleItem))
    }
}
