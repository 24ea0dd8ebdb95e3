/*
 * Ties a presenter to a fragment's view: the layout is inflated from getLayoutId, and the
 * presenter gets the fragment as its view after the view exists and loses it before the view goes.
 */
package com.calbelor.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cyvatix.library.mvp.MvpPresenter
import cyvatix.library.mvp.MvpView

/** A fragment of layout [getLayoutId] that is the view of its presenter while its view lives. */
abstract class BaseMvpFragment<V : MvpView, P : MvpPresenter<V>> : Fragment(), MvpView {

    /**
     * Made on first use and kept for the fragment's life, so it outlives view recreation.
     */
    protected val presenter: P by lazy { createPresenter() }

    abstract fun getLayoutId(): Int

    abstract fun createPresenter(): P

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        presenter.attachView(this as V)
    }

    override fun onDestroyView() {
        @Suppress("DEPRECATION")
        presenter.detachView(false)
        super.onDestroyView()
    }
}
