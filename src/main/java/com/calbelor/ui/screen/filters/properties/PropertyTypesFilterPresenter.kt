/*
 * Wires the property types row. View models reach the view on the main thread, and the view's
 * three toggle streams go to the matching interactor calls.
 */
package com.calbelor.ui.screen.filters.properties

import cyvatix.library.mvp.presenter.BaseMosbyPresenter
import io.reactivex.android.schedulers.AndroidSchedulers

/** Binds the interactor's view models to the view and hands the view's toggles back to it. */
internal class PropertyTypesFilterPresenter(private val interactor: PropertyTypesFilterContract.Interactor) :
    BaseMosbyPresenter<PropertyTypesFilterContract.View>() {

    override fun attachView(view: PropertyTypesFilterContract.View) {
        super.attachView(view)
        manageSubscription(interactor.viewModel().observeOn(AndroidSchedulers.mainThread()).subscribe(view::bindTo))
        manageSubscription(view.togglePropertyType().subscribe(interactor::togglePropertyType))
        // skip(1) keeps each exclusion stream's first emission from reaching the interactor; the
        // property type stream has no such skip.
        manageSubscription(view.toggleExcludeDormitories().skip(1).subscribe(interactor::toggleExcludeDormitories))
        manageSubscription(view.toggleExcludeSoldOutProperties().skip(1).subscribe(interactor::toggleExcludeSoldOutProperties))
    }
}
