/*
 * Card showing a hotel's overall rating: the score, the pluralised review count, the summary text
 * and a row of per-topic highlights. The highlightMode style attribute, read once at construction,
 * picks how highlights are built. Mode 0 shows at most three rating views plus a "more" view whose
 * click emits on expandRelay, and mode 1 shows one view per score. Highlights are created only on
 * the first bind that finds the container empty.
 */
package com.calbelor.ui.screen.hotel.main.segment.ratings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.view.isVisible
import cyvatix.common.ui.util.getColor
import cyvatix.library.viewbinding.viewBinding
import com.calbelor.core.R
import com.calbelor.core.databinding.HlHotelSegmentRatingsOverallBinding
import com.calbelor.ui.screen.hotel.reviews.summarized.item.review.SummarizedReviewsItemRatingView
import com.calbelor.ui.view.recycler.ItemView
import com.jakewharton.rxrelay2.PublishRelay
import java.text.NumberFormat
import cyvatix.common.ui.R as CommonUiR
import com.calbelor.strings.R as StringsR

class RatingsOverallView(context: Context, attrs: AttributeSet) : CardView(context, attrs),
    ItemView<RatingsModel.LoadedData> {

    /**
     * 0 selects the short layout and 1 the full one; any other value makes the first bind with an
     * empty container throw IllegalArgumentException.
     */
    var mode: Int = 0
    /**
     * Emits Unit each time the "more" view is clicked; what expanding means is left to observers.
     */
    val expandRelay: PublishRelay<Unit> = PublishRelay.create()

    private val binding by viewBinding(HlHotelSegmentRatingsOverallBinding::bind)

    init {
        inflate(context, R.layout.hl_hotel_segment_ratings_overall, this)
        context.obtainStyledAttributes(attrs, R.styleable.RatingsOverallView).apply {
            mode = getInteger(R.styleable.RatingsOverallView_highlightMode, 0)
            // The TypedArray must be recycled once its values have been read.
            recycle()
        }
        setCardBackgroundColor(getColor(CommonUiR.color.card_background))
    }

    override fun bindTo(model: RatingsModel.LoadedData) {
        with(binding) {
            overallScore.bindTo(model.rating)

            // The raw count picks the plural form, while the locale-grouped text fills the
            // placeholder; for example, 12345 may appear as 12,345.
            overallTitle.text = resources.getQuantityString(
                StringsR.plurals.hl_reviews_count,
                model.reviewsCount,
                model.reviewsCount.toStringWithDelimeter()
            )
            overallText.text = model.summaryText

            overallHighlights.isVisible = model.scoreData.isNotEmpty()
            with(overallHighlights) {
                // Views are added only when the container has no children, so later binds keep the
                // highlights from the first bind even if scoreData changes.
                if (childCount == 0) {
                    prepareHighlightsViews(model.scoreData).forEach { view ->
                        add(view, 1)
                    }
                }
            }
        }
    }

    private fun Int.toStringWithDelimeter(): String =
        NumberFormat.getNumberInstance().format(this)

    private fun prepareHighlightsViews(scoreData: List<Score>): List<View> {
        return when (mode) {
            HIGHLIGHT_MODE_SMALL -> prepareShortHighlightsViews(scoreData)
            HIGHLIGHT_MODE_BIG -> scoreData.map { rating ->
                SummarizedReviewsItemRatingView.create(parent = this).apply {
                    bindTo(rating)
                }
            }
            else -> throw IllegalArgumentException("unknown highlight mode")
        }
    }

    private fun prepareShortHighlightsViews(scoreData: List<Score>): List<View> {
        return when (scoreData.size) {
            0 -> emptyList()
            1, 2, 3 -> scoreData.map { rating ->
                SummarizedReviewsItemRatingView.create(parent = this).apply {
                    bindTo(rating)
                }
            }
            else -> {
                // With five scores restSize is 2: the first three scores get rating views and the
                // more view is bound to 2.
                val restSize = scoreData.size - 3

                val score0 = SummarizedReviewsItemRatingView.create(parent = this)
                score0.bindTo(scoreData[0])

                val score1 = SummarizedReviewsItemRatingView.create(parent = this)
                score1.bindTo(scoreData[1])

                val score2 = SummarizedReviewsItemRatingView.create(parent = this)
                score2.bindTo(scoreData[2])

                val restView = RatingsOverallMoreView.create(parent = this).apply {
                    bindTo(restSize)
                    setOnClickListener { expandRelay.accept(Unit) }
                }

                listOf(score0, score1, score2, restView)
            }
        }
    }

    companion object {
        private const val HIGHLIGHT_MODE_SMALL = 0
        private const val HIGHLIGHT_MODE_BIG = 1
    }
}
