/*
 * Shows one location score as plain text: the title, then the score with exactly one decimal.
 */
package com.calbelor.ui.screen.hotel.main.segment.location.poiscore

import android.content.Context
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import java.text.DecimalFormat

/** One location score's row ("Sightseeing 8.5"). */
class HotelPoiScoreItemView(context: Context) : AppCompatTextView(context) {

    fun bindTo(model: HotelPoiScoreItemViewModel) {
        // The "0.0" pattern always keeps one decimal, so 8f shows as 8.0 and 8.46f as 8.5. The
        // separator follows the default locale.
        text = "${model.title} ${DecimalFormat("0.0").format(model.score)}"
    }

    companion object {
        fun create(parent: ViewGroup) = HotelPoiScoreItemView(parent.context)
    }
}
