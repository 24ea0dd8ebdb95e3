/*
 * The districts picker's view: a relay of item clicks that the presenter subscribes to, and a bind
 * that takes initialized multi-choice models only.
 */
package com.calbelor.ui.screen.filters.districts.choice

import com.calbelor.ui.screen.filters.widget.multichoice.MultiChoiceFilterModel
import com.calbelor.ui.screen.filters.widget.multichoice.item.MultiChoiceItemView
import com.jakewharton.rxrelay2.PublishRelay
import cyvatix.library.mvp.MvpView

interface DistrictsPickerView : MvpView {
    val itemsClicks: PublishRelay<MultiChoiceItemView.OnItemClick>
    fun bindTo(model: MultiChoiceFilterModel.Initialized)
}
