/*
 * Shows a rating from 0 to 100 as a score out of ten with one decimal.
 */
package com.calbelor.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.text.DecimalFormat

/** A guest rating, 0..100, shown out of 10 ("8.7"). */
class ScoreView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    fun bindTo(rating: Int) {
        // 87 gives 8.7 and 90 gives 9.0, because the "0.0" pattern always keeps one decimal; the
        // separator follows the default locale.
        text = DecimalFormat("0.0").format(rating / 10.0)
    }
}
