/*
 * Binds the districts picker layout to its counter text and its recycler view. Both are looked up
 * by id once, in bind, and are then held by the binding.
 */
package com.calbelor.core.databinding

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.calbelor.core.R

/** View binding of the layout hl_fragment_districts_picker. */
class HlFragmentDistrictsPickerBinding private constructor(
    private val rootView: View,
    val counterTextView: TextView,
    val recyclerView: RecyclerView,
) : ViewBinding {
    /**
     * The root is the view given to bind.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(view: View) = HlFragmentDistrictsPickerBinding(
            view,
            view.findViewById(R.id.counterTextView),
            view.findViewById(R.id.recyclerView),
        )
    }
}
