/*
 * Feeds the districts picker from the same interactor contract as the districts row. Models are
 * switched to the main thread before binding, and each clicked item's model goes to toggleItem.
 */
package com.calbelor.ui.screen.filters.districts.choice

import com.calbelor.ui.screen.filters.districts.DistrictsFilterContract
import com.calbelor.ui.screen.filters.widget.multichoice.MultiChoiceFilterModel
import cyvatix.library.mvp.presenter.BaseMosbyPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

/** Shows the districts to choose from and hands each tapped one to the interactor. */
class DistrictsPickerPresenter(private val interactor: DistrictsFilterContract.Interactor) : BaseMosbyPresenter<DistrictsPickerView>() {

    override fun attachView(view: DistrictsPickerView) {
        super.attachView(view)
        // ofType drops every model that is not Initialized, so the picker's bindTo only ever gets
        // that kind.
        manageSubscription(
            interactor.viewModel.ofType(MultiChoiceFilterModel.Initialized::class.java)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(view::bindTo)
        )
        manageSubscription(view.itemsClicks.subscribe { interactor.toggleItem(it.item) })
    }
}
