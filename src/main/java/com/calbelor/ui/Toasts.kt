package com.calbelor.ui

import android.content.Context
import android.widget.Toast
import com.calbelor.strings.R

object Toasts {
    /** The filters can't be used until the search has its results. */
    fun showUncompletedSearchErrorFilters(context: Context) {
        Toast.makeText(context, R.string.hl_filters_uncompleted_search, Toast.LENGTH_SHORT).show()
    }
}
