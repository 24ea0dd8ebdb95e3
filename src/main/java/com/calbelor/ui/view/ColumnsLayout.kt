package com.calbelor.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/** A vertical list of rows, each holding up to a given number of views side by side. */
class ColumnsLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    /** Adds [view] on a row of its own ([columns] 1) or as the first of a row of [columns]. */
    fun add(view: View, columns: Int = 1) = add(listOf(view), columns)

    /** Adds [views] in rows of [columns], e.g. 5 views in 2 columns make 3 rows. */
    fun add(views: List<View>, columns: Int) {
        views.chunked(columns.coerceAtLeast(1)).forEach { rowViews ->
            val row = LinearLayout(context)
            rowViews.forEach { row.addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
            repeat(columns - rowViews.size) { row.addView(View(context), LayoutParams(0, 0, 1f)) }
            addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }
}
