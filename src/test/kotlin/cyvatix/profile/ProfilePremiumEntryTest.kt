package cyvatix.profile

import android.widget.TextView
import cheap.air.tickets.flights.R
import com.calbelor.ui.screen.views
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quaberen.travel.sdk.TravelAppActivity
import cyvatix.context.premium.feature.subscription.ui.PremiumSubscriptionFragment
import cyvatix.context.premium.runAsCyvatixApp
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Runs the app as the Cyvatix app: the SDK app has no subscription profile. */
@RunWith(RobolectricTestRunner::class)
class ProfilePremiumEntryTest {

    companion object {
        @ClassRule
        @JvmField
        val cyvatixApp = runAsCyvatixApp()
    }

    @Test
    fun `the premium entry opens the subscription's profile`() {
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        val navigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        navigation.selectedItemId = navigation.menu.getItem(navigation.menu.size() - 1).itemId
        idle()
        views(activity.window.decorView).filterIsInstance<TextView>().first { it.isShown && it.text == "Premium subscription" }.performClick()
        idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is PremiumSubscriptionFragment })
    }
}
