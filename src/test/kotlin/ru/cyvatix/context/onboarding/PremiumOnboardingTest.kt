/*
 * Runs the premium onboarding overlay inside a real TravelAppActivity. It checks that opening the
 * overlay stores the shown flag and logs two Snowplow events. Show more opens the purchase screen,
 * and later removes the overlay. A second test checks that the total-price-per-passenger default
 * depends on the region and that a stored choice is kept. Each UI step is followed by idling the
 * main looper so fragment transactions and posted work finish before the assertions.
 */
package ru.cyvatix.context.onboarding

import android.widget.TextView
import cyvatix.context.premium.purchase.ui.PremiumPurchaseFragment
import org.robolectric.RuntimeEnvironment
import com.quaberen.travel.sdk.TravelApp
import com.quaberen.travel.sdk.TravelAppActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import ru.cyvatix.base.R
import ru.cyvatix.context.onboarding.premium.view.PremiumOnboardingFragment
import servers.SubscriptionStubServer

@RunWith(RobolectricTestRunner::class)
class PremiumOnboardingTest {

    private val app = RuntimeEnvironment.getApplication() as TravelApp

    @Test
    fun `opening marks the onboarding shown and tracks it, show more opens the landing, later closes`() {
        // The subscription stub server starts before the activity, so the premium screens have a
        // server to talk to.
        SubscriptionStubServer.start()
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        assertFalse(app.appPreferences.premiumOnboardingShown.value)
        // The log is cleared after setup, so only the onboarding's own events are compared.
        ShadowLog.clear()

        val onboarding = PremiumOnboardingFragment()
        app.appRouter.openOverlay(onboarding)
        // Idling runs the overlay's fragment transaction and its start-up work.
        ShadowLooper.idleMainLooper()

        // Just opening the overlay sets the shown flag.
        assertTrue(app.appPreferences.premiumOnboardingShown.value)
        val events = ShadowLog.getLogsForTag("Analytics").map { it.msg }.filter { it.startsWith("Snowplow") }
        assertEquals(
            listOf(
                "Snowplow: event promo.showed.premium_onboarding {guestia_id=null, service=usercom, promo_type=premium}",
                "Snowplow: event premium.showed.entry_point {source=onboarding_more_promo}",
            ),
            events,
        )

        onboarding.requireView().findViewById<TextView>(R.id.btnShowMore).performClick()
        ShadowLooper.idleMainLooper()
        // The purchase fragment may be added as a child fragment, so the search covers the
        // children of each top-level fragment.
        assertTrue(activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .any { it is PremiumPurchaseFragment && it.isAdded })

        app.appRouter.back()
        ShadowLooper.idleMainLooper()
        // Flushing the pending transactions settles the back navigation before a second overlay
        // opens.
        activity.supportFragmentManager.executePendingTransactions()
        app.appRouter.openOverlay(PremiumOnboardingFragment())
        ShadowLooper.idleMainLooper()
        val shown = activity.supportFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
            .filterIsInstance<PremiumOnboardingFragment>().single { it.isAdded }
        shown.requireView().findViewById<TextView>(R.id.btnLater).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(shown.isAdded)
    }

    @Test
    fun `total price per passenger is on by default only in the US, Canada and Australia`() {
        val component = app.legacyAppComponent
        // The app sets this value at start-up with no region, which leaves it false.
        assertFalse("set at the start, with no region", app.appPreferences.totalPricePerPassenger.value)
        // Clearing the preferences file removes the stored choice, so the next setup decides
        // again.
        app.getSharedPreferences("app_preferences", 0).edit().clear().commit()
        // With the region au, setup turns the option on.
        app.appPreferences.appRegion.value = "au"
        component.settingsRepository.setUpTotalPricePerPassenger()
        assertTrue(app.appPreferences.totalPricePerPassenger.value)

        // Switching to de afterward does not undo the stored true value.
        app.appPreferences.appRegion.value = "de"
        component.settingsRepository.setUpTotalPricePerPassenger()
        assertTrue("a stored choice stays", app.appPreferences.totalPricePerPassenger.value)
    }
}
