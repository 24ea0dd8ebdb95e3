/*
 * Drives the currency picker fragment inside a Robolectric activity. The fragment opens as an
 * overlay through the app router and shows a RecyclerView of code and name rows. It filters by a
 * search field and reports the pick both to the callback given to create and to the app's currency
 * preference. The tests act through the views and idle the main looper after each step, because
 * list updates and navigation are posted. waitFor polls for results that arrive later. picked
 * holds what the callback received, and it stays null when the current currency is tapped or a
 * change still awaits confirmation.
 */
package ru.cyvatix.screen.currencies

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calbelor.sdk.model.Search
import com.calbelor.searchParams
import com.quaberen.travel.sdk.TravelApp
import com.quaberen.travel.sdk.TravelAppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import ru.cyvatix.base.R

@RunWith(RobolectricTestRunner::class)
class CurrenciesScreenTest {

    private val app = RuntimeEnvironment.getApplication() as TravelApp
    /**
     * The activity is set up when the test instance is created, so the overlay always has a host.
     */
    private val controller = Robolectric.buildActivity(TravelAppActivity::class.java).setup()
    private var picked: String? = null

    private fun open(): CurrenciesFragment {
        val screen = CurrenciesFragment.create { picked = it }
        app.appRouter.openOverlay(screen)
        ShadowLooper.idleMainLooper()
        return screen
    }

    private fun rows(screen: CurrenciesFragment): List<Pair<String, String>> {
        // Scrolls to the top, then forces measure and layout at 1080×2000. This makes the
        // RecyclerView create child rows without a real window, so only the rows that fit in that
        // height are read.
        val list = screen.requireView().findViewById<RecyclerView>(R.id.currenciesList)
        list.scrollToPosition(0)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 2000)
        // Each row is a LinearLayout whose first TextView holds the code and whose second holds
        // the name.
        return (0 until list.childCount).map { index ->
            (list.getChildAt(index) as LinearLayout).let {
                (it.getChildAt(0) as TextView).text.toString() to (it.getChildAt(1) as TextView).text.toString()
            }
        }
    }

    @Test
    fun `the usual currencies come first, a search sorts by name, and a pick becomes the app's currency`() {
        // The current currency is RUB. The first three rows are still USD, EUR, RUB, and all later
        // rows are sorted by name.
        app.appPreferences.currency.value = "rub"
        val screen = open()

        val shown = rows(screen)
        assertEquals(listOf("USD", "EUR", "RUB"), shown.take(3).map { it.first })
        assertEquals("US Dollar" to "Euro", shown[0].second to shown[1].second)
        val rest = shown.drop(3).map { it.second }
        assertEquals(rest.sorted(), rest)

        screen.requireView().findViewById<EditText>(R.id.currencySearch).setText("franc")
        // The wait ends once "Euro" is gone, which shows the filter has run. "franc" then has to
        // match every remaining name, ignoring case, in sorted order.
        val found = waitFor { rows(screen).map { it.second }.takeIf { it.none { name -> name == "Euro" } } }
        assertTrue(found.toString(), found.isNotEmpty() && found.all { it.contains("franc", true) } && found == found.sorted())

        // Clearing the search brings EUR back to the second row before the rotation.
        screen.requireView().findViewById<EditText>(R.id.currencySearch).setText("")
        // A rotation keeps the picker, and the caller that it tells the pick.
        controller.recreate()
        // After recreate, the restored picker is the only CurrenciesFragment in the new activity.
        // Its pick must still reach picked.
        val again = controller.get().supportFragmentManager.fragments.filterIsInstance<CurrenciesFragment>().single()
        waitFor { rows(again).takeIf { it.getOrNull(1)?.first == "EUR" } }
        again.requireView().findViewById<RecyclerView>(R.id.currenciesList).getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("eur", picked)
        assertEquals("eur", app.appPreferences.currency.value)
        // Once the pick is made, the picker removes itself.
        assertFalse(again.isAdded)
    }

    @Test
    fun `the current currency only closes, and during a hotels search the change is confirmed first`() {
        app.appPreferences.currency.value = "usd"
        val screen = open()
        // Row 0 is USD, which is already the current currency. Tapping it only closes the picker
        // and never calls back.
        screen.requireView().findViewById<RecyclerView>(R.id.currenciesList).getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        assertNull(picked)
        assertFalse(screen.isAdded)

        // Emitting a started hotels search makes a currency change ask for confirmation first.
        app.hotelsSearchRepository.searchStream.onNext(Search.Started(Search.InitialData(searchParams(), 0)))
        val second = open()
        // Lays out the list so that child 1 exists to be clicked.
        rows(second)
        second.requireView().findViewById<RecyclerView>(R.id.currenciesList).getChildAt(1).performClick()
        // Until the dialog's positive button is pressed, the change is neither reported nor
        // applied.
        assertNull(picked)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("eur", picked)
    }

    /**
     * Makes up to 100 tries 20 ms apart, about two seconds, and idles the main looper before each
     * check. It returns the first non-null value. If none appears it throws an
     * IllegalStateException, "timed out".
     */
    private fun <T> waitFor(value: () -> T?): T {
        repeat(100) {
            ShadowLooper.idleMainLooper()
            value()?.let { return it }
            Thread.sleep(20)
        }
        error("timed out")
    }
}
