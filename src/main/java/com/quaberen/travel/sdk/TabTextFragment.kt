package com.quaberen.travel.sdk

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * A tab's screen that shows one text: the screen of a tab whose own screen is not in the app.
 */
class TabTextFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            TextView(inflater.context).apply {
                gravity = Gravity.CENTER
                textSize = 20f
                text = getString(requireArguments().getInt(ARG_TEXT))
            }

    companion object {
        private const val ARG_TEXT = "text"

        fun newInstance(@StringRes text: Int) = TabTextFragment().apply { arguments = bundleOf(ARG_TEXT to text) }
    }
}
