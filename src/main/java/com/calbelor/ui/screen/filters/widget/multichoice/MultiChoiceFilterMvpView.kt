/*
 * Base for multi-choice filter views that own a presenter, which is built lazily on first use and
 * bound to this view only while the view is in a window; the layout editor skips both steps.
 */
package com.calbelor.ui.screen.filters.widget.multichoice

import android.content.Context
import android.util.AttributeSet
import cyvatix.library.mvp.MvpPresenter
import cyvatix.library.mvp.MvpView
import kotlin.LazyThreadSafetyMode

abstract class MultiChoiceFilterMvpView<V : MvpView, P : MvpPresenter<in V>>
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet
) : MultiChoiceFilterView(context, attrs) {
    open val mvpView: V
        get() {
            @Suppress("UNCHECKED_CAST")
            return this as V
        }

    /**
     * NONE drops locking, so the presenter is meant to be reached only from the UI thread.
     */
    val presenter by lazy(LazyThreadSafetyMode.NONE) { createPresenter() }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isInEditMode) {
            presenter.attachView(mvpView)
        }
    }

    override fun onDetachedFromWindow() {
        // The presenter lets go of the view before the superclass finishes detaching.
        if (!isInEditMode) {
            presenter.detachView()
        }
        super.onDetachedFromWindow()
    }

    abstract fun createPresenter(): P
}
