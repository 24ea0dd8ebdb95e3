/*
 * A row of five star images that reports a 1–5 rating once. Tapping star i calls onRate(i + 1).
 * While a listener is set, onRate fills the stars up to that rating, disables further taps,
 * reports the rating and clears the listener.
 */
package com.calbelor.rateus.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import cyvatix.common.ui.util.MonkeySafeClickListener
import com.calbelor.rateus.databinding.HlViewStarsRateBinding

class StarsRateView : LinearLayout {

    private val rateViews: Array<ImageView>
    var onRateListener: ((Int) -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val binding = HlViewStarsRateBinding.inflate(LayoutInflater.from(context), this)
        rateViews = arrayOf(
            binding.rate1,
            binding.rate2,
            binding.rate3,
            binding.rate4,
            binding.rate5
        )
        rateViews.forEachIndexed { index, view ->
            view.setOnClickListener(object : MonkeySafeClickListener() {
                override fun onSafeClick(v: View) = onRate(index + 1)
            })
        }
    }

    private fun setRate(rate: Int) {
        // Fills the stars through the given rating: rate 3 selects indices 0, 1 and 2 and leaves 3
        // and 4 unselected. Every star is made unclickable either way.
        rateViews.forEachIndexed { index, view ->
            view.isSelected = index < rate
            view.isClickable = false
        }
    }

    fun onRate(rate: Int) {
        // Acts only while a listener is set. Because the listener is cleared after reporting,
        // later calls do nothing until a new one is assigned.
        onRateListener?.let { listener ->
            setRate(rate)
            listener.invoke(rate)
            onRateListener = null
        }
    }
}
