/*
 * Drives the launcher activity under Robolectric into the language and region screen, then checks
 * that picking a region, a currency or a citizenship returns there with the picked value on show.
 * Each step clicks a visible label found by its text and then calls idle, so that posted work and
 * fragment changes finish before the next lookup.
 */
package cyvatix.profile

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cheap.air.tickets.flights.R
import com.calbelor.ui.screen.views
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quaberen.travel.sdk.TravelAppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** Profile → Language and region: the region, currency and citizenship pickers, each back to the list with its value. */
@RunWith(RobolectricTestRunner::class)
class RegionalSettingsTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own activity, which
     * setup() takes to the resumed state.
     */
    private val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()

    private fun open(vararg labels: String) {
        val navigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Selecting the last bottom-navigation item opens the screen where "Language and region"
        // is looked up next.
        navigation.selectedItemId = navigation.menu.getItem(navigation.menu.size() - 1).itemId
        // With no condition, idle sleeps 20 ms and drains the main looper once.
        idle()
        (listOf("Language and region") + labels).forEach { label ->
            shownTexts().first { it.text == label }.performClick()
            idle()
        }
    }

    @Test
    fun `a region pick from the other regions becomes the app's region and is tracked`() {
        open("Region")
        // single fails when the label is shown zero times or more than once.
        shownTexts().single { it.text == "Other regions" }.performClick()
        shownTexts().first { it.text == "Germany" }.performClick()
        idle()
        assertTrue(shownTexts().any { it.text == "Germany" })
        val sent = ShadowLog.getLogsForTag("Analytics").map { it.msg }.filter { it.contains("region") }
        // Each message is cut down to its event name, so "Snowplow: event region.x {…}" becomes
        // "event region.x", and the three must come in this order.
        assertEquals(
            listOf("event region.request.definition", "event region.showed.other_regions", "event region.clicked.definition"),
            sent.map { it.substringAfter("Snowplow: ").substringBefore(" {") },
        )
        assertTrue(sent.last(), sent.last().contains("approved_country=de"))
    }

    @Test
    fun `the currency picker resumes the settings with the picked currency`() {
        open("Currency")
        val list = activity.window.decorView.let(::views).filterIsInstance<RecyclerView>().single { it.isShown }
        // RecyclerView adds item views only during layout, so it is measured and laid out at an
        // exact 1080 by 10000 size before its rows are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 10000)
        // The click goes to the parent of the EUR label, the row view, not to the label itself.
        views(list).filterIsInstance<TextView>().first { it.text == "EUR" }.let { it.parent as View }.performClick()
        idle()
        assertTrue(shownTexts().any { it.text == "EUR" })
    }

    @Test
    fun `a citizenship pick is kept and shown`() {
        open("Citizenship")
        shownTexts().first { it.text == "France" }.performClick()
        idle()
        assertTrue(shownTexts().any { it.text == "France" })
    }

    /**
     * isShown is true only when the view and all of its ancestors are visible and attached.
     */
    private fun shownTexts() = views(activity.window.decorView).filterIsInstance<TextView>().filter { it.isShown }
}
