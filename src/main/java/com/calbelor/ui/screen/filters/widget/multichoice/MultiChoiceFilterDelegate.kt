/*
 * Supplies the two row kinds of a multi-choice list to an AdapterDelegates adapter. Each delegate
 * claims a position by checking that item's type, builds its view and binds it. Item rows pass
 * their taps into one shared PublishRelay, and group rows are blank spacers.
 */
package com.calbelor.ui.screen.filters.widget.multichoice

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calbelor.ui.screen.filters.widget.multichoice.item.MultiChoiceItemView
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.jakewharton.rxrelay2.PublishRelay

/** The rows of [MultiChoiceFilterAdapter]: a choice, or a group's separator. */
sealed class MultiChoiceFilterDelegate : AdapterDelegate<List<Any>>() {

    class MultiChoiceFilterItemDelegate(private val clicks: PublishRelay<MultiChoiceItemView.OnItemClick>) : MultiChoiceFilterDelegate() {
        /**
         * Matches by type, so every Item instance in the list takes this delegate.
         */
        override fun isForViewType(items: List<Any>, position: Int) = items[position] is MultiChoiceFilterModel.Item

        /**
         * The holder is an anonymous subclass with no fields, so binding reaches the check box
         * through itemView.
         */
        override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(MultiChoiceItemView(parent.context)) {}

        /**
         * Payloads are ignored, so each call rebinds fully. The relay goes to the view, which
         * emits on it when tapped.
         */
        override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) {
            (holder.itemView as MultiChoiceItemView).bind(items[position] as MultiChoiceFilterModel.Item, clicks)
        }
    }

    class MultiChoiceFilterGroupDelegate : MultiChoiceFilterDelegate() {
        /**
         * An identity check is enough because Group is a singleton object.
         */
        override fun isForViewType(items: List<Any>, position: Int) = items[position] === MultiChoiceFilterModel.Group

        override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(
            View(parent.context).apply {
                // A full-width gap 8 dp high: at density 2.0 this is 16 px, and toInt drops any
                // fraction.
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (8 * resources.displayMetrics.density).toInt())
            }
        ) {}

        /**
         * A spacer has nothing to bind.
         */
        override fun onBindViewHolder(items: List<Any>, position: Int, holder: RecyclerView.ViewHolder, payloads: MutableList<Any>) = Unit
    }
}
