package com.calbelor.ui.view.recycler

/** A view that shows one model of type [T]. */
interface ItemView<T> {
    fun bindTo(model: T)
}
