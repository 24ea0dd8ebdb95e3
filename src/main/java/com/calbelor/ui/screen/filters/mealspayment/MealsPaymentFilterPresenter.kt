package com.calbelor.ui.screen.filters.mealspayment

import cyvatix.library.mvp.presenter.BaseMosbyPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

/** Binds the interactor's view models to the view and hands the view's toggles back to it. */
class MealsPaymentFilterPresenter(private val interactor: MealsPaymentFilterContract.Interactor) :
    BaseMosbyPresenter<MealsPaymentFilterContract.View>() {

    override fun attachView(view: MealsPaymentFilterContract.View) {
        super.attachView(view)
        manageSubscription(interactor.viewModel().observeOn(AndroidSchedulers.mainThread()).subscribe(view::bindTo))
        manageSubscription(view.toggleItem().subscribe(interactor::toggleItem))
    }
}
