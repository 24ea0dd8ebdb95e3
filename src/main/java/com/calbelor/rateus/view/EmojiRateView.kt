/*
 * A row of five tappable emoji containers that reports a 1–5 rating once. A tap on a container
 * calls onRate with its position plus one. onRate enlarges the chosen emoji, shrinks and fades the
 * others, and passes the rating to onRateListener. It then clears the listener and disables the
 * containers. A listener must be assigned before the tap, otherwise the tap changes nothing.
 */
package com.calbelor.rateus.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import cyvatix.common.ui.util.MonkeySafeClickListener
import com.calbelor.rateus.R
import com.calbelor.rateus.databinding.HlViewEmojiRateBinding

class EmojiRateView : LinearLayout {

    /**
     * Indexed by rating minus one, so this order must match rateViews; the picked emoji's image is
     * swapped for the entry at the same position.
     */
    private val bigEmojis = arrayOf(
        R.drawable.hl_ic_emoji_rate_1_40dp,
        R.drawable.hl_ic_emoji_rate_2_40dp,
        R.drawable.hl_ic_emoji_rate_3_40dp,
        R.drawable.hl_ic_emoji_rate_4_40dp,
        R.drawable.hl_ic_emoji_rate_5_40dp,
    )

    var onRateListener: ((Int) -> Unit)? = null
    private val rateViews: Array<ImageView>
    private val rateContainers: Array<View>

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val binding = HlViewEmojiRateBinding.inflate(LayoutInflater.from(context), this, true)
        rateViews = arrayOf(
            binding.rate1,
            binding.rate2,
            binding.rate3,
            binding.rate4,
            binding.rate5
        )
        rateContainers = arrayOf(
            binding.rate1Container,
            binding.rate2Container,
            binding.rate3Container,
            binding.rate4Container,
            binding.rate5Container
        )
        // Container index 0 maps to rating 1, so tapping the third container calls onRate(3).
        rateContainers.forEachIndexed { index, view ->
            view.setOnClickListener(object : MonkeySafeClickListener() {
                override fun onSafeClick(v: View) = onRate(index + 1)
            })
        }
    }

    fun onRate(rating: Int) {
        // With no listener set, the whole call is a no-op and no emoji changes appearance.
        onRateListener?.let { listener ->
            rateViews.forEachIndexed { index, view ->
                if (rating == index + 1) {
                    // The selected emoji keeps full scale and alpha; dropping its padding lets the
                    // larger drawable fill the view.
                    view.setPadding(0, 0, 0, 0)
                    view.setImageResource(bigEmojis[index])
                } else {
                    // Every unselected emoji is shrunk to 66% size and 60% opacity.
                    view.scaleX = 0.66f
                    view.scaleY = 0.66f
                    view.alpha = 0.6f
                }
            }
            listener.invoke(rating)
            // Clearing the listener and then making every container unclickable turns the rating
            // into a one-shot action.
            onRateListener = null
            rateContainers.forEach { rateContainer ->
                rateContainer.isClickable = false
            }
        }
    }
}
