/*
 * Runs every test under the class rule from runAsCyvatixApp. The single test opens the profile
 * tab, dismisses the premium onboarding with its later button and opens the premium entry. It then
 * starts a second activity to check that the onboarding is not shown again.
 */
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
import ru.cyvatix.context.onboarding.premium.view.PremiumOnboardingFragment

/** Runs the app as the Cyvatix app: the SDK app has no subscription profile and no premium onboarding. */
@RunWith(RobolectricTestRunner::class)
class ProfilePremiumEntryTest {

    companion object {
        @ClassRule
        @JvmField
        val cyvatixApp = runAsCyvatixApp()
    }

    @Test
    fun `the profile's first opening shows the premium onboarding once, and its premium entry opens the subscription's profile`() {
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        openProfile(activity)
        // single() requires exactly one onboarding fragment on the first opening.
        activity.supportFragmentManager.fragments.filterIsInstance<PremiumOnboardingFragment>().single()
            .requireView().findViewById<TextView>(ru.cyvatix.base.R.id.btnLater).performClick()
        idle()
        assertTrue(activity.supportFragmentManager.fragments.none { it is PremiumOnboardingFragment })
        views(activity.window.decorView).filterIsInstance<TextView>().first { it.isShown && it.text == "Premium subscription" }.performClick()
        idle()
        assertTrue(activity.supportFragmentManager.fragments.any { it is PremiumSubscriptionFragment })

        // The second activity must open the profile without the onboarding, so the fact that it
        // was shown outlives the first activity.
        val again = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        openProfile(again)
        assertTrue(again.supportFragmentManager.fragments.none { it is PremiumOnboardingFragment })
    }

    private fun openProfile(activity: TravelAppActivity) {
        val navigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        // Selects the last bottom navigation item and lets idle run before the caller reads
        // fragments.
        navigation.selectedItemId = navigation.menu.getItem(navigation.menu.size() - 1).itemId
        idle()
    }
}
