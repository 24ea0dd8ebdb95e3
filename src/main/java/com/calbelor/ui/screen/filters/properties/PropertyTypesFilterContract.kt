/*
 * The property types row's MVP pair: a string toggle for property types and two Boolean toggles,
 * each passed by the presenter to the interactor method of the same name.
 */
package com.calbelor.ui.screen.filters.properties

import cyvatix.library.mvp.MvpView
import io.reactivex.Observable

internal interface PropertyTypesFilterContract {
    interface View : MvpView {
        fun bindTo(viewModel: PropertyTypesFilterViewModel)
        fun togglePropertyType(): Observable<String>
        /**
         * The presenter drops this stream's first value, and the sold-out stream's, before passing
         * values on.
         */
        fun toggleExcludeDormitories(): Observable<Boolean>
        fun toggleExcludeSoldOutProperties(): Observable<Boolean>
    }

    interface Interactor {
        fun viewModel(): Observable<PropertyTypesFilterViewModel>
        fun togglePropertyType(propertyType: String)
        fun toggleExcludeDormitories(enabled: Boolean)
        fun toggleExcludeSoldOutProperties(enabled: Boolean)
    }
}
