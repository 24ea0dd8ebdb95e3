/*
 * The meals and payment row's MVP pair: the view emits toggled item ids, and the presenter hands
 * each one to Interactor.toggleItem.
 */
package com.calbelor.ui.screen.filters.mealspayment

import cyvatix.library.mvp.MvpView
import io.reactivex.Observable

interface MealsPaymentFilterContract {
    interface View : MvpView {
        fun bindTo(viewModel: MealsPaymentFilterViewModel)
        fun toggleItem(): Observable<String>
    }

    interface Interactor {
        fun viewModel(): Observable<MealsPaymentFilterViewModel>
        fun toggleItem(item: String)
    }
}
