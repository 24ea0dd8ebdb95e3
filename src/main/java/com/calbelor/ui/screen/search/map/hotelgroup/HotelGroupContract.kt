/*
 * Declares the hotel group view: the presenter binds view models to it and subscribes to its view
 * actions.
 */
package com.calbelor.ui.screen.search.map.hotelgroup

import cyvatix.library.mvp.MvpView
import io.reactivex.Observable

interface HotelGroupContract {
    interface View : MvpView {
        fun bindTo(viewModel: HotelGroupModel.ViewModel)
        fun observeViewActions(): Observable<HotelGroupModel.ViewAction>
    }
}
