/*
 * Drives a real activity from the last tab of the bottom navigation, through two text entries, to
 * the language list, then checks the list's rows and the effect of a pick. A pick changes
 * Locale.getDefault for the whole JVM. For that reason the default locale is saved when the test
 * instance is built and is restored after the test.
 */
package cyvatix.profile

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cheap.air.tickets.flights.R
import com.calbelor.ui.screen.views
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quaberen.travel.sdk.TravelAppActivity
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Profile → Language and region → Language: the languages named in themselves, the current one checked; a pick becomes the app's language. */
@RunWith(RobolectricTestRunner::class)
class LanguageSelectorTest {

    /**
     * This is captured at construction, before any pick, so restoreLocale puts back the locale
     * that was in force before this test.
     */
    private val defaultLocale = Locale.getDefault()
    private val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()

    @After
    fun restoreLocale() = Locale.setDefault(defaultLocale)

    @Test
    fun `the current language is checked and a pick becomes the app's language`() {
        val navigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Selects the last menu item, whatever tab that is, by setting selectedItemId to that
        // item's id.
        navigation.selectedItemId = navigation.menu.getItem(navigation.menu.size() - 1).itemId
        idle()
        views(activity.window.decorView).filterIsInstance<TextView>().first { it.isShown && it.text == "Language and region" }.performClick()
        idle()
        views(activity.window.decorView).filterIsInstance<TextView>().first { it.isShown && it.text == "Language" }.performClick()
        idle()
        val list = views(activity.window.decorView).filterIsInstance<RecyclerView>().single { it.isShown }
        // Measures and lays out the list by hand at 1080 by 10000 pixels, so the RecyclerView
        // binds rows as children; only bound children are read below, including the Deutsch row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 10000)
        // Each row is read as a ViewGroup whose child 0 holds the name and whose child 1 is the
        // check mark.
        val rows = (0 until list.childCount).map { list.getChildAt(it) as ViewGroup }
        val names = rows.map { (it.getChildAt(0) as TextView).text.toString() }
        assertEquals(listOf("Русский", "English", "Українська"), names.take(3))
        // Exactly one check is visible, and it is on the English row.
        assertEquals(listOf("English"), rows.filter { it.getChildAt(1).visibility == View.VISIBLE }.map { (it.getChildAt(0) as TextView).text.toString() })

        // indexOf gives -1 if no Deutsch row was bound, and rows[-1] would then throw.
        rows[names.indexOf("Deutsch")].performClick()
        idle()
        assertEquals("de", Locale.getDefault().language)
        assertFalse(list.isShown)
    }
}
