package com.calbelor.ui.screen.filters.districts

import cyvatix.library.mvp.presenter.BaseMosbyPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

/** Binds the districts row to the interactor; the row's reset tag clears the districts. */
class DistrictsFilterPresenter(private val interactor: DistrictsFilterContract.Interactor) :
    BaseMosbyPresenter<DistrictsFilterContract.View>() {

    override fun attachView(view: DistrictsFilterContract.View) {
        super.attachView(view)
        manageSubscription(interactor.viewModel.observeOn(AndroidSchedulers.mainThread()).subscribe(view::bindTo))
        manageSubscription(view.filterTagClicks().subscribe { interactor.resetFilters() })
    }
}
