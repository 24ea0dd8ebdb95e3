/*
 * A text view that shows one category's score as its name followed by the score on a ten-point
 * scale.
 */
package com.calbelor.ui.screen.hotel.reviews.summarized.item.review

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.calbelor.ui.screen.hotel.main.segment.ratings.Score
import com.calbelor.ui.view.recycler.ItemView
import java.text.DecimalFormat

/** One category's score in the reviews' summary ("Location 9.1"). */
class SummarizedReviewsItemRatingView(context: Context) : AppCompatTextView(context), ItemView<Score> {

    override fun bindTo(model: Score) {
        // The value is divided by ten and printed with one decimal, so 91 becomes "9.1" and 100
        // becomes "10.0".
        text = "${model.name} ${DecimalFormat("0.0").format(model.value / 10.0)}"
    }

    companion object {
        fun create(parent: ViewGroup) = SummarizedReviewsItemRatingView(parent.context)
    }
}
