/*
 * Shows how many rating scores were left out, as a single text view.
 */
package com.calbelor.ui.screen.hotel.main.segment.ratings

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.calbelor.strings.R

/** "+N more" after the first scores of the ratings segment. */
class RatingsOverallMoreView(context: Context) : AppCompatTextView(context) {

    fun bindTo(restSize: Int) {
        // restSize fills the string's format argument, for example 3 when three more scores are
        // hidden.
        text = resources.getString(R.string.hl_ratings_more, restSize)
    }

    companion object {
        fun create(parent: ViewGroup) = RatingsOverallMoreView(parent.context)
    }
}
