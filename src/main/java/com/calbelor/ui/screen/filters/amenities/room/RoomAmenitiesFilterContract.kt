/*
 * The room amenities row's MVP pair: the view emits toggled items as strings, and the presenter
 * passes each one to Interactor.toggleItem unchanged.
 */
package com.calbelor.ui.screen.filters.amenities.room

import cyvatix.library.mvp.MvpView
import io.reactivex.Observable

interface RoomAmenitiesFilterContract {
    interface View : MvpView {
        fun bindTo(viewModel: RoomAmenitiesFilterViewModel)
        fun toggleItem(): Observable<String>
    }

    interface Interactor {
        fun viewModel(): Observable<RoomAmenitiesFilterViewModel>
        fun toggleItem(item: String)
    }
}
