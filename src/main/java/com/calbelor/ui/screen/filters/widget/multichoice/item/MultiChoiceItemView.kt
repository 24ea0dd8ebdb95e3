package com.calbelor.ui.screen.filters.widget.multichoice.item

import android.content.Context
import androidx.appcompat.widget.AppCompatCheckBox
import com.calbelor.ui.screen.filters.widget.multichoice.MultiChoiceFilterModel
import com.jakewharton.rxrelay2.PublishRelay

/** One choice of a multi-choice filter; a tap hands on the item with its new checked state. */
class MultiChoiceItemView(context: Context) : AppCompatCheckBox(context) {

    fun bind(item: MultiChoiceFilterModel.Item, clicks: PublishRelay<OnItemClick>) {
        setOnClickListener(null)
        text = item.title
        isChecked = item.checked
        setOnClickListener { clicks.accept(OnItemClick(item.copy(checked = isChecked))) }
    }

    data class OnItemClick(val item: MultiChoiceFilterModel.Item)
}
