package com.calbelor.ui.screen.filters.price

import cyvatix.library.mvp.presenter.BaseMosbyPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

/** Binds the interactor's view models to the view and hands the slider's moves and the reset back to it. */
class PriceFilterPresenter(private val interactor: PriceFilterContract.Interactor) :
    BaseMosbyPresenter<PriceFilterContract.View>() {

    override fun attachView(view: PriceFilterContract.View) {
        super.attachView(view)
        manageSubscription(interactor.viewModel().observeOn(AndroidSchedulers.mainThread()).subscribe(view::bindTo))
        manageSubscription(view.sliderTracking().subscribe(interactor::changePriceRangeTracking))
        manageSubscription(view.sliderReleases().subscribe(interactor::changeSliderRange))
        manageSubscription(view.resetClicks().subscribe { interactor.resetPriceFilter() })
    }
}
