/*
 * Robolectric test for the Airlines screen under the profile tab. It picks the tab from the bottom
 * navigation, opens Airlines, opens the search bar and types a query that leaves one airline
 * shown. It then opens that airline and checks that its phone button starts a dial intent while no
 * address is shown. Every wait goes through idle, and shown text views are gathered from the
 * window's decor view.
 */
package cyvatix.profile

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import cheap.air.tickets.flights.R
import com.calbelor.ui.screen.views
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quaberen.travel.sdk.TravelAppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Profile → Airlines: the search bar filters the list over the bus; an airline's information opens its links. */
@RunWith(RobolectricTestRunner::class)
class AirlinesTest {

    /**
     * JUnit creates a new instance for each test method, so each test gets a freshly set-up
     * activity.
     */
    private val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()

    @Test
    fun `a search narrows the airlines and the phone of the picked one is dialled`() {
        val navigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Selects the last bottom-navigation item, which is the tab holding Airlines.
        navigation.selectedItemId = navigation.menu.getItem(navigation.menu.size() - 1).itemId
        idle()
        shownTexts().first { it.text == "Airlines" }.performClick()
        // The airline list loads after the screen opens, so the test waits for a known name to
        // appear.
        idle { shownTexts().any { it.text == "Northern Air" } }
        // This icon opens the search bar whose text field is filled next.
        activity.findViewById<View>(R.id.iv_icon).performClick()
        idle()
        activity.findViewById<EditText>(R.id.et_message).setText("aero")
        // Waits until an airline that does not match the query disappears.
        idle { shownTexts().none { it.text == "Northern Air" } }
        val airlines = listOf("Aero Market", "Blue Wing Airlines", "Northern Air", "Skyway Tickets Air")
        // Only the known airline names are compared, so headers and other shown text cannot affect
        // the result; exactly one name remains.
        assertEquals(listOf("Aero Market"), shownTexts().map { it.text.toString() }.filter { it in airlines })

        shownTexts().single { it.text == "Aero Market" }.performClick()
        idle { activity.findViewById<View>(R.id.btnPhone)?.isShown == true }
        // The opened airline has a phone entry but no shown address.
        assertFalse(activity.findViewById<View>(R.id.tvAddress).isShown)
        activity.findViewById<View>(R.id.btnPhone).performClick()
        idle()
        // nextStartedActivity takes the next intent the activity recorded as started, here the one
        // from the phone button.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, intent.action)
        assertEquals("tel:+33 1 00 00 00 03", intent.data.toString())
    }

    /**
     * isShown is true only when the view and all its ancestors are visible, so text on hidden
     * screens is left out.
     */
    private fun shownTexts() = views(activity.window.decorView).filterIsInstance<TextView>().filter { it.isShown }
}
