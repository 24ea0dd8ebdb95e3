/*
 * Drives the premium purchase screens inside a Robolectric-built TravelAppActivity. Each test
 * opens them through the application's premiumPurchaseNavigator or a deep-link intent, then checks
 * which fragment is shown, which fragment results come back, and how system back and the toolbar
 * behave. Every case runs after SubscriptionStubServer.start. Views inside fragments are found by
 * resource entry name at run time.
 */
package cyvatix.context.premium.purchase

import cyvatix.context.premium.allFragments
import cyvatix.context.premium.assertSoon
import cyvatix.context.premium.idle
import cyvatix.context.premium.shown
import cyvatix.context.premium.texts
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TextInputLayout
import com.quaberen.travel.sdk.TravelApp
import com.quaberen.travel.sdk.TravelAppActivity
import context.premium.feature.notification.ui.PremiumNotificationFragment
import cyvatix.context.premium.feature.payment.ui.PremiumPaymentFragment
import cyvatix.context.premium.purchase.ui.PremiumPurchaseFragment
import cyvatix.context.premium.purchase.ui.PremiumPurchaseFragment.StartDestination
import cyvatix.context.premium.shared.callresults.PaymentResult
import cyvatix.context.premium.shared.statistics.domain.entity.PremiumScreenSource
import cyvatix.context.premium.shared.subscription.domain.entity.PaywallType
import cyvatix.library.serialization.bundle.toType
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import servers.SubscriptionStubServer

@RunWith(RobolectricTestRunner::class)
class PremiumPurchaseTest {

    @Before
    fun startServer() = SubscriptionStubServer.start()

    @Test
    fun `the container opened for a result reports ABORT when left unpaid, and nothing on a plain pause`() {
        val controller = Robolectric.buildActivity(TravelAppActivity::class.java).setup()
        val activity = controller.get()
        val results = mutableListOf<Bundle>()
        // The listener is registered before the navigator opens anything, keyed by the
        // PaymentResult class name. With the activity as lifecycle owner, results arrive only
        // while it is at least started, and each delivered Bundle is collected for the checks
        // below.
        activity.supportFragmentManager.setFragmentResultListener(PaymentResult::class.java.name, activity) { _, result ->
            results += result
        }
        (activity.application as TravelApp).premiumPurchaseNavigator
            .open(PremiumScreenSource.FLIGHTS_RESULTS, StartDestination.Payment("t1"), launchForResult = true)
        assertSoon(true) { shown<PremiumPaymentFragment>(activity) != null }

        // A pause followed by a resume must not count as leaving: after idling, no result may have
        // been sent.
        controller.pause().resume()
        idle()
        assertTrue(results.isEmpty())

        activity.onBackPressed()
        assertSoon(null) { shown<PremiumPurchaseFragment>(activity) }
        // results.single() fails on zero or several entries, so back must close the container and
        // send exactly one ABORT result.
        assertEquals(PaymentResult(PaymentResult.Result.ABORT), results.single().toType<PaymentResult>())
    }

    @Test
    fun `the payment form checks its fields, and the billing stand-in declines a valid card`() {
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        (activity.application as TravelApp).premiumPurchaseNavigator
            .open(PremiumScreenSource.PROFILE, StartDestination.Payment(null))
        assertSoon(true) { shown<PremiumPaymentFragment>(activity) != null }
        val form = shown<PremiumPaymentFragment>(activity)!!.requireView()
        // Resolves a TextInputLayout by its id entry name in the app package; an unknown name
        // gives id 0 from getIdentifier.
        fun input(id: String) = form.findViewById<TextInputLayout>(form.resources.getIdentifier(id, "id", activity.packageName))

        // The first submission leaves email, holder, expiry and zip empty and sets a card number
        // and security code the form must reject. The expected errors are "Fill this in" on the
        // empty email and "Check this" on both filled fields.
        input("cardNumberInput").editText!!.setText("4111111111111112")
        input("securityCodeInput").editText!!.setText("12")
        form.findViewById<View>(form.resources.getIdentifier("payButton", "id", activity.packageName)).performClick()
        assertSoon("Fill this in") { input("emailInput").error?.toString() }
        assertEquals("Check this", input("cardNumberInput").error)
        assertEquals("Check this", input("securityCodeInput").error)

        input("emailInput").editText!!.setText("ivan@example.com")
        input("cardNumberInput").editText!!.setText("4111 1111 1111 1111")
        input("cardHolderInput").editText!!.setText("IVAN PETROV")
        input("cardExpirationDateInput").editText!!.setText("12/39")
        input("securityCodeInput").editText!!.setText("123")
        input("zipCodeInput").editText!!.setText("10115")
        form.findViewById<View>(form.resources.getIdentifier("payButton", "id", activity.packageName)).performClick()
        // Once every field is accepted, the decline message must appear in the form. The card
        // number error left by the first submission must be cleared, and the payment fragment
        // stays shown.
        assertSoon(true) { texts(form).contains("The payment was declined") }
        assertNull(input("cardNumberInput").error)
        assertTrue(shown<PremiumPaymentFragment>(activity) != null)
    }

    @Test
    fun `the expired paywall shows its sections, swallows system back and leaves by its arrow`() {
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
        (activity.application as TravelApp).premiumPurchaseNavigator
            .open(PremiumScreenSource.PROFILE, StartDestination.ExpiredSubscriptionPaywall(PaywallType.TRIAL_EXPIRED))
        // The paywall counts as ready only once its view contains "Renew", not merely when the
        // fragment exists.
        assertSoon(true) { shown<PremiumNotificationFragment>(activity)?.view?.let { "Renew" in texts(it) } == true }
        val paywall = shown<PremiumNotificationFragment>(activity)!!.requireView()
        // The expected list fixes both the content and the order of the visible texts.
        assertEquals(
            listOf("Your trial has ended", "Renew it to keep your cashback and guides.", "Bank card", "Renew", "Other plans"),
            texts(paywall),
        )

        activity.onBackPressed()
        idle()
        assertTrue(shown<PremiumNotificationFragment>(activity) != null)

        (paywall.findViewById<Toolbar>(paywall.resources.getIdentifier("toolbar", "id", activity.packageName)))
            .let { toolbar -> (0 until toolbar.childCount).map(toolbar::getChildAt).first { it.isClickable }.performClick() }
        assertSoon(null) { shown<PremiumPurchaseFragment>(activity) }
    }

    @Test
    fun `a referral gift link opens the purchase container on its gift`() {
        // A VIEW intent carrying the referral gift link, pinned to TravelAppActivity, starts the
        // activity; the gift notification must open without any navigator call.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("travelapp://premium/referral_gift"))
            .setClass(org.robolectric.RuntimeEnvironment.getApplication(), TravelAppActivity::class.java)
        val activity = Robolectric.buildActivity(TravelAppActivity::class.java, intent).setup().get()
        assertSoon(true) { shown<PremiumNotificationFragment>(activity)?.view?.let { "A gift for you" in texts(it) } == true }
    }
}
