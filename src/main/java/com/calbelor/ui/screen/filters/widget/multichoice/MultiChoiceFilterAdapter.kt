/*
 * Shows a mixed list of multi-choice items and groups through two delegates, pushing item clicks
 * into the given relay; each setItems call redraws the whole list.
 */
package com.calbelor.ui.screen.filters.widget.multichoice

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.calbelor.ui.screen.filters.widget.multichoice.item.MultiChoiceItemView
import com.jakewharton.rxrelay2.PublishRelay

class MultiChoiceFilterAdapter(
    itemClickActions: PublishRelay<MultiChoiceItemView.OnItemClick>
) : ListDelegationAdapter<List<Any>>() {

    init {
        setHasStableIds(true)
        with(delegatesManager) {
            addDelegate(MultiChoiceFilterDelegate.MultiChoiceFilterItemDelegate(itemClickActions))
            addDelegate(MultiChoiceFilterDelegate.MultiChoiceFilterGroupDelegate())
        }
        setItems(emptyList())
    }

    override fun setItems(newItems: List<Any>) {
        super.setItems(newItems)
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        // Stable ids come from each element's hashCode, so an element keeps its id only while its
        // contents hash the same.
        return items[position].hashCode().toLong()
    }
}
