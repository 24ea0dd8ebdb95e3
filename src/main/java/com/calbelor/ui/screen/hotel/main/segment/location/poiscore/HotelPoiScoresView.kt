/*
 * Shows a list of point-of-interest scores plus a signal count. Each bind discards the previous
 * score rows, then creates and binds one HotelPoiScoreItemView per score, then sets the pluralised
 * count text.
 */
package com.calbelor.ui.screen.hotel.main.segment.location.poiscore

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import cyvatix.library.viewbinding.viewBinding
import com.calbelor.core.R
import com.calbelor.core.databinding.HlViewHotelPoiScoresBinding
import com.calbelor.strings.R as StringsR

class HotelPoiScoresView(
    context: Context,
    attributeSet: AttributeSet
) : ConstraintLayout(context, attributeSet) {

    private val binding by viewBinding(HlViewHotelPoiScoresBinding::bind)

    init {
        // Inflates the layout's children directly into this ConstraintLayout before any bindTo
        // call.
        inflate(context, R.layout.hl_view_hotel_poi_scores, this)
    }

    fun bindTo(model: HotelPoiScoresViewModel) {
        with(binding) {
            // Clearing first stops a rebind from stacking old rows under the new ones.
            poiScoresLayout.removeAllViews()
            model.scores.forEach { poiScore ->
                val itemView = HotelPoiScoreItemView.create(poiScoresLayout)
                itemView.bindTo(poiScore)
                poiScoresLayout.add(itemView)
            }

            binding.signalsCountView.text = resources.getQuantityString(
                StringsR.plurals.hl_poi_score_signals,
                model.signals,
                model.signals
            )
            // With zero signals the count line is hidden, though its text is still set.
            signalsCountView.isVisible = model.signals > 0
        }
    }
}
