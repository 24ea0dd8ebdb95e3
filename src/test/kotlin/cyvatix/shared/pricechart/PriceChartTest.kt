/*
 * Checks the price chart pieces. The column mapper scales daily prices and picks the accented day.
 * BubbleView switches between its progress bar and its price text. Chart filters copy themselves
 * with the flag flipped and round-trip through JSON with a type tag. Only the bubble test needs an
 * activity and the main looper; the other two are plain calls.
 */
package cyvatix.shared.pricechart

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import cyvatix.shared.pricechart.filters.domain.PriceChartFilter
import cyvatix.shared.pricechart.filters.domain.PriceChartFilters
import cyvatix.shared.pricechart.view.BubbleView
import cyvatix.shared.pricechart.view.PriceChartColumnMapper
import cyvatix.shared.pricechart.view.R
import java.time.LocalDate
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PriceChartTest {

    @Test
    fun `columns scale by minimum plus mean, and few days near a month's minimum are special`() {
        val june1 = LocalDate.of(2024, 6, 1)
        // Prices of 100 and 300 fall on the first two of three days. Their mean is 200 and their
        // minimum 100, so the divisor is 300. That gives 100/300 = 0.333 and 300/300 = 1, and the
        // day with no price gets 0.
        val columns = PriceChartColumnMapper().map(june1, null, mapOf(june1 to 100L, june1.plusDays(1) to 300L), 3)
        assertEquals(listOf(0.333f, 1f, 0f), columns.map { Math.round(it.value * 1000) / 1000f })
        // The label is the day of the month, a line break, then the short weekday name.
        assertEquals("1\nSat", columns[0].label)
        // Only the cheapest day is accented.
        assertEquals(listOf(true, false, false), columns.map { it.isAccent })

        // Six days at the minimum in June 2024 take the accent away; June 2025 is another month.
        val sixDays = (0L..5L).associate { june1.plusDays(it) to 100L }
        // Six days at the month's minimum take the accent away from the single column.
        assertEquals(false, PriceChartColumnMapper().map(june1, null, sixDays, 1).single().isAccent)
        val fiveAndNextYear = (0L..4L).associate { june1.plusDays(it) to 100L } + (june1.plusYears(1) to 100L)
        // Only the five days inside the month count, because a day in another year falls in a
        // different month and year, so the accent stays.
        assertEquals(true, PriceChartColumnMapper().map(june1, null, fiveAndNextYear, 1).single().isAccent)
    }

    @Test
    fun `the bubble shows either its progress or its text`() {
        val activity = Robolectric.setupActivity(AppCompatActivity::class.java)
        // An empty attribute set is enough to inflate the view.
        val bubble = BubbleView(activity, Robolectric.buildAttributeSet().build())
        activity.setContentView(bubble)
        val text = bubble.findViewById<TextView>(R.id.priceTextView)
        // With progress on, the bar shows and the text is gone.
        bubble.showProgress(true)
        assertEquals(View.VISIBLE, bubble.findViewById<View>(R.id.progressBar).visibility)
        assertEquals(View.GONE, text.visibility)
        bubble.showProgress(false)
        bubble.setText("$120")
        // The text is not visible until the main looper runs, so the checks below need this idle
        // call.
        ShadowLooper.idleMainLooper()
        assertEquals(View.VISIBLE, text.visibility)
        assertEquals("$120", text.text.toString())
    }

    @Test
    fun `a chart filter switches to a copy and keeps its JSON tag`() {
        // switchedCopy returns a new filter with the flag flipped.
        assertEquals(PriceChartFilter.Direct(false), PriceChartFilter.Direct(true).switchedCopy())
        val json = Json.encodeToString(PriceChartFilters.serializer(), PriceChartFilters(listOf(PriceChartFilter.Baggage(true))))
        // Each filter is written with a type discriminator; for Baggage its value is baggage.
        assertTrue(json, json.startsWith("""{"filters":[{"type":"baggage","""))
        // Decoding the written JSON gives back an equal filter list.
        assertEquals(PriceChartFilters(listOf(PriceChartFilter.Baggage(true))), Json.decodeFromString(PriceChartFilters.serializer(), json))
    }
}
