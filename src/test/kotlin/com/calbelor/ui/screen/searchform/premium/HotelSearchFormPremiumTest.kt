/*
 * Checks the Hotels tab's search form header and premium card as the app runs in the Cyvatix app
 * type. The class setup sets the app type and starts the stub flag and subscription servers before
 * any app is created, and the teardown clears the type. One test drives the real activity, and the
 * other checks the RootSearchFormViewState rules directly for each combination of app type, rate,
 * cashback, experiment and tab config.
 */
package com.calbelor.ui.screen.searchform.premium

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import cheap.air.tickets.flights.R
import com.calbelor.ui.screen.searchform.root.RootSearchFormViewState.CashbackViewState
import com.calbelor.ui.screen.searchform.root.RootSearchFormViewState.LogoViewState
import com.calbelor.ui.screen.searchform.root.RootSearchFormViewState.PremiumEntryPointViewState
import com.calbelor.ui.screen.searchform.root.RootSearchFormViewStateMapper
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixdelia.utils.BuildInfo.AppType
import com.quaberen.travel.sdk.TravelApp
import com.quaberen.travel.sdk.TravelAppActivity
import cyvatix.context.premium.purchase.ui.PremiumPurchaseFragment
import cyvatix.context.premium.shared.premiumconfig.domain.model.HotelsTabConfig
import cyvatix.context.premium.shared.premiumconfig.domain.model.TopLogo
import cyvatix.context.premium.shared.subscription.domain.entity.Rate
import cyvatix.library.android.resource.ColorModel
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.FlagrStubServer
import servers.SubscriptionStubServer

/** Runs the app as the Cyvatix app: the SDK app shows no premium card. */
@RunWith(RobolectricTestRunner::class)
class HotelSearchFormPremiumTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun cyvatixApp() {
            // The property is set before Robolectric creates the app for the first test, so every
            // test here runs as the Cyvatix app.
            System.setProperty("travel.appType", AppType.CYVATIX.name)
            FlagrStubServer.start()
            SubscriptionStubServer.start()
        }

        @AfterClass
        @JvmStatic
        fun back() {
            // Clears the app type so that tests in other classes run as the default app.
            System.clearProperty("travel.appType")
        }
    }

    @Test
    fun `the Hotels tab's search form shows its header and the premium card, whose button opens the premium landing`() {
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        (activity.application as TravelApp).remoteConfig.observeInitialized().blockingAwait()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId =
            activity.tabs.indexOfFirst { it.fragmentTag == "Hotels" }
        // Runs the tab switch and the form's pending work.
        shadowOf(Looper.getMainLooper()).idle()

        // The hotels-tab experiment is on for Cyvatix and no cashback is offered: the text logo and
        // the paid premium card.
        val header = activity.findViewById<ViewGroup>(com.calbelor.strings.R.id.hl_search_form_header)
        // Only shown texts count, so the header holds just the text logo.
        assertEquals(listOf("Hotels"), texts(header))
        val card = activity.findViewById<ViewGroup>(com.calbelor.strings.R.id.hl_search_form_premium_container)
        // The paid premium card shows its title and its button.
        assertEquals(listOf("Premium: better hotel prices", "Get Premium"), texts(card))

        card.findViewById<View>(com.calbelor.strings.R.id.openPremiumLandingButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The landing may be a child fragment, so the lookup walks all nested fragment managers.
        assertTrue(shown<PremiumPurchaseFragment>(activity) != null)
    }

    @Test
    fun `the header's logo, cashback and background follow the app type, the experiment and the config`() {
        val config = HotelsTabConfig(topLogo = null, segmentedPremiumType = null, discountPercent = null)
        val rate = Rate.Fixed(5.0, cyvatix.shared.price.domain.entity.CurrencyCode("USD"))
        // Defaults are the Cyvatix app with the experiment on, no rate, no cashback and an empty
        // tab config, and each assertion changes one of them.
        fun state(appType: AppType = AppType.CYVATIX, rate: Rate? = null, cashback: Boolean = false, exp: Boolean = true, tabConfig: HotelsTabConfig = config) =
            RootSearchFormViewStateMapper.RootSearchFormViewState(appType, rate, cashback, exp, false, tabConfig)

        // With the experiment off, the header shows the plain logo and no premium card.
        assertEquals(LogoViewState.AS_LOGO, state(exp = false).logoViewState)
        assertEquals(PremiumEntryPointViewState.Gone, state(exp = false).premiumEntryPointViewState)
        // The tab config's top logo chooses the logo.
        assertEquals(LogoViewState.BOOKING, state(tabConfig = config.copy(topLogo = TopLogo.BOOKING)).logoViewState)
        // Cashback shows with its rate only when a rate is given, and asking for cashback hides
        // the premium card.
        assertEquals(CashbackViewState.WithCashback(rate), state(rate = rate, cashback = true).cashbackViewState)
        assertEquals(CashbackViewState.NoCashback, state(cashback = true).cashbackViewState)
        assertEquals(PremiumEntryPointViewState.Gone, state(cashback = true).premiumEntryPointViewState)
        // The SDK app takes the brand primary color as its background.
        assertEquals(ColorModel.Res(cyvatix.common.ui.R.color.ds_brand_primary_500), state(AppType.SDK).backgroundColor)
    }

    /**
     * The first fragment of type F anywhere in the activity's fragment tree, or null.
     */
    private inline fun <reified F : Fragment> shown(activity: FragmentActivity): F? =
        allFragments(activity.supportFragmentManager.fragments).filterIsInstance<F>().firstOrNull()

    /**
     * Lists each fragment before its own children, depth first.
     */
    private fun allFragments(fragments: List<Fragment>): List<Fragment> =
        fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager.fragments) }

    /**
     * Collects the texts of shown TextViews under a view in child order, skipping hidden branches
     * whole.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
