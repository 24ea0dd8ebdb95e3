/*
 * Opens the profile tab of the launcher activity, taps "Sign in" and checks the sign-in screen:
 * its provider buttons in order, its promise text, and what happens when the google button is
 * pressed. The press should end in a cancellation toast and exactly one login event in the
 * Analytics log.
 */
package cyvatix.profile

import android.widget.Button
import android.widget.TextView
import cheap.air.tickets.flights.R
import com.calbelor.ui.screen.views
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quaberen.travel.sdk.TravelAppActivity
import cyvatix.profile.auth.impl.ui.AuthFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** The profile's sign-in entry, through the launcher. */
@RunWith(RobolectricTestRunner::class)
class SignInTest {

    /**
     * The activity is lazy, so it is built and resumed on first use, inside openProfileEntry.
     */
    private val activity by lazy { Robolectric.buildActivity(TravelAppActivity::class.java).setup().get() }

    private fun openProfileEntry(label: String) {
        val navigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // The last bottom-navigation item is the tab that holds the "Sign in" entry.
        navigation.selectedItemId = navigation.menu.getItem(navigation.menu.size() - 1).itemId
        idle()
        // first throws when no shown TextView carries the label.
        views(activity.window.decorView).filterIsInstance<TextView>().first { it.isShown && it.text == label }.performClick()
        idle()
    }

    @Test
    fun `a sign-in through a provider's stand-in is tracked and ends cancelled`() {
        openProfileEntry("Sign in")
        // The last visible fragment is taken as the screen that the click opened.
        val screen = activity.supportFragmentManager.fragments.last { it.isVisible }
        assertTrue(screen is AuthFragment)
        val texts = views(screen.requireView()).filterIsInstance<TextView>().filter { it.isShown }.map { it.text.toString() }
        // Order counts: google must come before facebook, and other texts are ignored by the
        // prefix filter.
        assertEquals(listOf("Sign in with google", "Sign in with facebook"), texts.filter { it.startsWith("Sign in with") })
        // The message lists every shown text, to help when the check fails.
        assertTrue(texts.toString(), "Keep your price alerts and settings on every device" in texts)

        views(screen.requireView()).filterIsInstance<Button>().first { it.text == "Sign in with google" }.performClick()
        idle()
        // getTextOfLatestToast returns only the most recent toast, so an earlier toast would not
        // pass this check.
        assertEquals("Sign-in was cancelled", ShadowToast.getTextOfLatestToast())
        // Only one login event may be logged, and it must carry source, provider and newsletter
        // values in this form.
        assertEquals(
            listOf("Snowplow: event login.clicked.social_network {source=profile, social_network=google, newsletter=false}"),
            ShadowLog.getLogsForTag("Analytics").map { it.msg }.filter { it.contains("login") },
        )
    }
}
