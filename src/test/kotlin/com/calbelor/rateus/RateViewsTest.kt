/*
 * Checks the two rating views through their shared click-and-listener contract: a tap on an emoji
 * container or a star sends its rate to onRateListener, later rates are ignored, and each view
 * shows the chosen rate in its own way.
 */
package com.calbelor.rateus

import android.widget.ImageView
import com.calbelor.rateus.view.EmojiRateView
import com.calbelor.rateus.view.StarsRateView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RateViewsTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun `a tapped emoji or star rates once, later taps are ignored, and stars up to the rate light`() {
        val rates = mutableListOf<Int>()
        val emojis = EmojiRateView(context, null).apply { onRateListener = { rates += it } }
        emojis.findViewById<android.view.View>(R.id.rate3Container).performClick()
        // A call after the tap must not reach the listener, so the list still holds only the first
        // rate.
        emojis.onRate(5)
        assertEquals(listOf(3), rates)
        // The untapped first emoji is scaled down to 0.66 once the third one is chosen.
        assertEquals(0.66f, emojis.findViewById<ImageView>(R.id.rate1).scaleX)

        val stars = StarsRateView(context, null).apply { onRateListener = { rates += it } }
        stars.findViewById<ImageView>(R.id.rate3).performClick()
        stars.onRate(1)
        assertEquals(listOf(3, 3), rates)
        // Stars are looked up by the resource names rate1 to rate5, so the expected list reads as
        // stars one to five: the first three are selected for a rate of 3.
        assertEquals(listOf(true, true, true, false, false), (1..5).map {
            stars.findViewById<ImageView>(context.resources.getIdentifier("rate$it", "id", context.packageName)).isSelected
        })
    }
}
