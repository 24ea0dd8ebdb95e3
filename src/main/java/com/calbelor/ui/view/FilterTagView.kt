package com.calbelor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/** A filter row's tag: what is chosen; while activated (something is chosen) a tap on it resets the filter. */
class FilterTagView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    fun setOnResetButtonClickListener(listener: (View) -> Unit) {
        setOnClickListener { view -> if (isActivated) listener(view) }
    }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        // The reset mark shows only while there is something to reset.
        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, if (activated) android.R.drawable.ic_menu_close_clear_cancel else 0, 0)
    }
}
