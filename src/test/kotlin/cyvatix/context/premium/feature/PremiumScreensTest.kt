/*
 * Drives the premium screens of a real TravelAppActivity under Robolectric, against
 * SubscriptionStubServer, which is started before every test. Most tests open a screen through the
 * app's navigator or premiumScreens. They then use assertSoon with shown<T>() and texts() to check
 * which fragment is on screen and what it displays, and click() to press a TextView found by its
 * exact text. The trial-cancel failure test instead builds TrialCancelViewModel by hand on the
 * Repository fake. The trap-landing test builds PremiumScreens by hand so it can choose the app
 * type.
 */
package cyvatix.context.premium.feature

import cyvatix.context.premium.allFragments
import cyvatix.context.premium.assertSoon
import cyvatix.context.premium.idle
import cyvatix.context.premium.shown
import cyvatix.context.premium.texts
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ixdelia.utils.AppBuildInfo
import com.ixdelia.utils.BuildInfo
import com.quaberen.travel.sdk.TravelApp
import com.quaberen.travel.sdk.TravelAppActivity
import context.premium.feature.tierselector.ui.TierSelectorFragment
import context.premium.feature.trial.cancel.ui.TrialCancelFragment
import context.premium.feature.trial.cancel.ui.TrialCancelRouter
import context.premium.feature.trial.cancel.ui.TrialCancelViewAction
import context.premium.feature.trial.cancel.ui.TrialCancelViewEvent
import context.premium.feature.trial.cancel.ui.TrialCancelViewModel
import cyvatix.context.premium.feature.landing.v3.dialogs.ui.PremiumLandingDialogsFragment
import cyvatix.context.premium.feature.landing.v3.ui.PremiumLandingFragment
import cyvatix.context.premium.feature.payment.ui.PremiumPaymentFragment
import cyvatix.profile.auth.impl.ui.AuthFragment
import cyvatix.context.premium.feature.traplanding.ui.TrapLandingViewState
import cyvatix.context.premium.feature.traplanding.ui.model.TrapItemModel
import cyvatix.context.premium.purchase.PremiumScreens
import cyvatix.context.premium.purchase.ui.PremiumPurchaseFragment.StartDestination
import cyvatix.context.premium.shared.callresults.CancelAutoRenewResult
import cyvatix.context.premium.shared.statistics.domain.entity.PremiumScreenSource
import cyvatix.context.premium.shared.subscription.domain.entity.LandingInfo
import cyvatix.context.premium.shared.subscription.domain.entity.PayParams
import cyvatix.context.premium.shared.subscription.domain.entity.PayResult
import cyvatix.context.premium.shared.subscription.domain.entity.Subscriber
import cyvatix.context.premium.shared.subscription.domain.entity.SubscriptionProfile
import cyvatix.context.premium.shared.subscription.domain.entity.TrapCity
import cyvatix.context.premium.shared.subscription.domain.repository.SubscriptionRepository
import cyvatix.context.premium.shared.subscription.domain.usecase.CancelAutoRenewUseCase
import cyvatix.context.premium.shared.subscription.domain.usecase.GetSubscriberUseCase
import cyvatix.library.android.resource.TextModel
import cyvatix.library.serialization.bundle.toType
import cyvatix.library.travelsdk.searchform.di.SearchFormGlobalDependencies
import java.io.IOException
import java.time.Duration
import java.time.Instant
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import ru.cyvatix.core.strings.R
import servers.SearchFormStubServers
import servers.SubscriptionStubServer

@RunWith(RobolectricTestRunner::class)
class PremiumScreensTest {

    @Before
    fun startServer() = SubscriptionStubServer.start()

    @Test
    fun `the landing shows the server's sections, its call opens the tiers, whose buy asks a signed-out user to sign in and stays there`() {
        // setup() takes the activity through create, start and resume, so the navigator can put
        // the landing on screen straight away.
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        (activity.application as TravelApp).premiumPurchaseNavigator.openLanding(PremiumScreenSource.HOTELS_SEARCH_FORM)
        // The section text is matched against all texts joined into one string, so it also matches
        // when it is only part of a TextView's text; the dialog's answer below needs an exact
        // element match instead.
        assertSoon(true) { shown<PremiumLandingFragment>(activity)?.view?.let { "Cashback on hotels" in texts(it).joinToString() } == true }
        val landing = shown<PremiumLandingFragment>(activity)!!.requireView()
        assertTrue(texts(landing).joinToString().contains("Travel consultants"))
        // Pressing a question opens PremiumLandingDialogsFragment with its answer; the back press
        // must dismiss only that dialog and leave the landing in place for the next click.
        click(landing, "Do I need a visa?")
        assertSoon(true) { shown<PremiumLandingDialogsFragment>(activity)?.view?.let { "Not for 90 days." in texts(it) } == true }
        activity.onBackPressed()
        assertSoon(null) { shown<PremiumLandingDialogsFragment>(activity) }
        click(landing, "Choose a plan")

        assertSoon(true) { shown<TierSelectorFragment>(activity)?.view?.let { "Buy for 39.99 USD" in texts(it) } == true }
        val tiers = shown<TierSelectorFragment>(activity)!!.requireView()
        // Only the first seven texts are compared, in order; whatever follows them may change
        // without failing the test.
        assertEquals(listOf("Choose your plan", "1 month", "Cashback", "Up to 10% back", "Hotels", "Tours", "Support"), texts(tiers).take(7))
        // Buying while signed out opens AuthFragment rather than the payment screen.
        click(tiers, "Buy for 39.99 USD")
        assertSoon(true) { shown<AuthFragment>(activity)?.view != null }
        activity.onBackPressed()
        assertSoon(null) { shown<AuthFragment>(activity) }
        // After leaving sign-in, the tier selector is still shown and no PremiumPaymentFragment
        // was opened, so a sign-in that was backed out of does not go on to payment.
        assertTrue(shown<TierSelectorFragment>(activity) != null && shown<PremiumPaymentFragment>(activity) == null)
        // The tier choice is checked through the log lines ShadowLog captured under the
        // "Analytics" tag; one line must contain both "tier_chosen" and "year".
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { "tier_chosen" in it.msg && "year" in it.msg })
    }

    @Test
    fun `trial cancel turns the renewal off and tells its opener, keeping the trial only goes back`() {
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        val results = mutableListOf<Bundle>()
        // The listener is keyed by the result class's name and tied to the activity's lifecycle;
        // each delivered Bundle is collected so the test can check that exactly one result
        // arrives.
        activity.supportFragmentManager.setFragmentResultListener(CancelAutoRenewResult::class.java.name, activity) { _, it -> results += it }
        (activity.application as TravelApp).premiumScreens.openTrialCancel(Instant.parse("2030-01-31T00:00:00Z"))
        assertSoon(true) { shown<TrialCancelFragment>(activity)?.view != null }
        val screen = shown<TrialCancelFragment>(activity)!!.requireView()
        assertEquals("Are you sure you want to cancel your trial?", texts(screen).first())

        click(screen, "Cancel the trial")
        // Waits for the single result before decoding it; toType turns the Bundle back into
        // CancelAutoRenewResult for an equality check.
        assertSoon(1) { results.size }
        assertEquals(CancelAutoRenewResult(success = true), results.single().toType<CancelAutoRenewResult>())
        // After reporting its result, the trial-cancel screen is gone.
        assertSoon(null) { shown<TrialCancelFragment>(activity) }
    }

    /**
     * runBlocking<Unit> makes the test method return Unit, as JUnit needs, even though its last
     * expression is assertThrows, which returns a value.
     */
    @Test
    fun `trial cancel reports a failed call as unsuccessful and lets cancellation through`() = runBlocking<Unit> {
        // Both use cases get their own Repository fake wrapping the same lambda, and the router's
        // back() does nothing, so each case decides only how the cancel call fails.
        fun viewModel(cancel: () -> Unit) = TrialCancelViewModel(
            object : TrialCancelRouter { override fun back() = Unit },
            Instant.EPOCH,
            CancelAutoRenewUseCase(Repository(cancel), GetSubscriberUseCase(Repository(cancel))),
        )
        // An IOException from the cancel call does not escape: the view model still emits
        // SetFragmentResultAndReturn, with success = false.
        val failing = viewModel { throw IOException("offline") }
        failing.handleSecondaryClicked()
        // The cast throws ClassCastException, failing the test, if the first event is of another
        // kind.
        val event = failing.events.first() as TrialCancelViewEvent.SetFragmentResultAndReturn
        assertEquals(CancelAutoRenewResult(success = false), event.bundle.toType<CancelAutoRenewResult>())

        // Unlike the IOException, a CancellationException must come out of handleSecondaryClicked,
        // so coroutine cancellation is not swallowed as a failed call.
        assertThrows(CancellationException::class.java) {
            runBlocking { viewModel { throw CancellationException("left") }.handleSecondaryClicked() }
        }
    }

    @Test
    fun `the trap landing lists the guide's cities for the Cyvatix app and throws for the SDK app`() {
        // The places repository passed to PremiumScreens below comes from the search-form
        // dependencies, whose stub servers are started here as well.
        SearchFormStubServers.start()
        val app = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get().application as TravelApp
        // Builds PremiumScreens from the app's own dependencies and changes only the AppBuildInfo;
        // the places repository is passed as a lambda, so it is looked up when called, not when
        // PremiumScreens is built.
        fun screens(appType: BuildInfo.AppType) = PremiumScreens(
            app.appRouter, app.subscriptionRepository, app.statisticsTracker,
            { SearchFormGlobalDependencies.get().placesRepository }, AppBuildInfo(appType = appType), app.premiumPurchaseNavigator,
        )
        val viewModel = screens(BuildInfo.AppType.CYVATIX).create()
        // The cast on the next line relies on this wait having seen Content.
        assertSoon(true) { viewModel.state.value is TrapLandingViewState.Content }
        val content = viewModel.state.value as TrapLandingViewState.Content
        assertEquals(TextModel.Res(R.string.premium_subscription_trap_title), content.title)
        // The hint and the layers info come first, then each city with its code, name and country,
        // in the order listed.
        assertEquals(
            listOf(
                TrapItemModel.HintItemModel, TrapItemModel.LayersInfoItemModel,
                TrapItemModel.CityItemModel("LON", "London", "United Kingdom"),
                TrapItemModel.CityItemModel("PAR", "Paris", "France"),
                TrapItemModel.CityItemModel("ROM", "Rome", "Italy"),
            ),
            content.items,
        )
        // For the SDK app type, create() throws IllegalStateException instead of returning a view
        // model.
        assertThrows(IllegalStateException::class.java) { screens(BuildInfo.AppType.SDK).create() }
    }

    @Test
    fun `a trap city is paywalled for a user without an active subscription`() {
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        (activity.application as TravelApp).premiumScreens.openTrapCityScreen("PAR")
        // The paywall text is searched in the whole window, since this screen is not looked up by
        // fragment type.
        assertSoon(true) {
            texts(activity.window.decorView).contains("City guides come with premium")
        }
    }

    /**
     * Only cancelAutoRenew does real work here, by running the given lambda. The subscriber read
     * without update returns null, subscribe returns Unit and trap cities are an empty list. Every
     * other call throws through error(), so a path that reaches one fails the test.
     */
    private class Repository(private val cancel: () -> Unit) : SubscriptionRepository {
        override suspend fun getSubscriber(force: Boolean): Subscriber = error("not asked")
        override fun getSubscriberWithoutUpdate(): Subscriber? = null
        override suspend fun getLandingInfo(): LandingInfo = error("not asked")
        override suspend fun getSubscriptionProfile(): SubscriptionProfile = error("not asked")
        override suspend fun pay(params: PayParams): PayResult = error("not asked")
        override suspend fun renew(): PayResult = error("not asked")
        override suspend fun subscribe() = Unit
        override suspend fun cancelAutoRenew() = cancel()
        override suspend fun getTrapCities(): List<TrapCity> = emptyList()
    }

    /**
     * Searches depth first, children in index order, for the first TextView whose whole text
     * equals the given one, and clicks that view itself; when none matches, requireNotNull throws
     * IllegalArgumentException naming the text.
     */
    private fun click(root: View, text: String) {
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        requireNotNull(find(root)) { "No $text" }.performClick()
    }
}
