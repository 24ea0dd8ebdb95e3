/*
 * Walks the cashback screens reached from the subscription profile, on a real TravelAppActivity
 * against CashbackStubServer and SubscriptionStubServer. Each test opens the profile through
 * premiumScreens, presses a visible label and waits with assertSoon for the next fragment or text.
 * The paid flag on the subscription stub decides whether "Get cashback" leads to the payout or to
 * PremiumPurchaseFragment. The balance and that flag are reset around every test, so neither
 * carries over to the next one.
 */
package cyvatix.context.premium.feature.cashback

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.quaberen.travel.sdk.TravelApp
import com.quaberen.travel.sdk.TravelAppActivity
import cyvatix.common.ui.widget.button.ActionButton
import cyvatix.context.premium.assertSoon
import cyvatix.context.premium.feature.cashback.offer.ui.CashbackOfferFragment
import cyvatix.context.premium.feature.cashback.payout.ui.CashbackPayoutFragment
import cyvatix.context.premium.feature.cashback.payoutsuccess.ui.CashbackPayoutSuccessFragment
import cyvatix.context.premium.feature.subscription.ui.PremiumSubscriptionFragment
import cyvatix.context.premium.purchase.ui.PremiumPurchaseFragment
import cyvatix.context.premium.runAsCyvatixApp
import cyvatix.context.premium.shown
import cyvatix.context.premium.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import servers.CashbackStubServer
import servers.SubscriptionStubServer

/** The cashback screens from the subscription profile, as the Cyvatix app (the SDK app has no profile). */
@RunWith(RobolectricTestRunner::class)
class CashbackScreensTest {

    companion object {
        @ClassRule
        @JvmField
        val cyvatixApp = runAsCyvatixApp()
    }

    /**
     * Lazy, and JUnit makes a new instance per test, so each test gets its own activity on first
     * use.
     */
    private val activity by lazy { Robolectric.buildActivity(TravelAppActivity::class.java).setup().get() }

    @Before
    fun startServers() {
        SubscriptionStubServer.start()
        CashbackStubServer.start()
        // Reset before every test, so a payout made in one test does not change the amount the
        // next one sees.
        CashbackStubServer.resetBalance()
    }

    @After
    fun unpaid() {
        // Turned off after each test, so the unpaid test starts from an unpaid user.
        SubscriptionStubServer.setPaid(false)
    }

    /**
     * Returns the profile view only once "Get cashback" shows, that is, once the cashback section
     * has loaded.
     */
    private fun openProfile(): View {
        (activity.application as TravelApp).premiumScreens.openSubscriptionProfile()
        assertSoon(true) { shown<PremiumSubscriptionFragment>(activity)?.view?.let { "Get cashback" in texts(it) } == true }
        return shown<PremiumSubscriptionFragment>(activity)!!.requireView()
    }

    @Test
    fun `an offer of the profile opens with its waiting time, details and button, which only an available offer enables`() {
        // Each offer row reads "<category>: <cashback>"; pressing it opens that offer.
        click(openProfile(), "Hotels: Up to 10% back")
        assertSoon(true) { shown<CashbackOfferFragment>(activity)?.view?.let { "Book a hotel" in texts(it) } == true }
        val offer = shown<CashbackOfferFragment>(activity)!!.requireView()
        // Title, headline, each waiting time after its label, then the button text.
        assertEquals(
            listOf("Hotels", "Up to 10% back on hotels", "Usually paid in", "2 days", "At most in", "30 days", "Book a hotel"),
            texts(offer).take(7),
        )
        assertTrue(offer.findViewById<ActionButton>(cyvatix.context.premium.feature.cashback.offer.R.id.offerButton).isEnabled)

        // Back leaves the offer; the profile is then opened again rather than reused.
        activity.onBackPressed()
        click(openProfile(), "Insurance: 3 USD back")
        assertSoon(true) { shown<CashbackOfferFragment>(activity)?.view?.let { "Buy insurance" in texts(it) } == true }
        val used = shown<CashbackOfferFragment>(activity)!!.requireView()
        // The insurance offer shows "For premium subscribers" and, unlike the hotel offer, a
        // disabled button.
        assertTrue(texts(used).toString(), "For premium subscribers" in texts(used))
        assertFalse(used.findViewById<ActionButton>(cyvatix.context.premium.feature.cashback.offer.R.id.offerButton).isEnabled)
    }

    @Test
    fun `a paying subscriber's payout checks the card, pays the balance out and tells when it comes`() {
        // Paid, so "Get cashback" opens the payout instead of the landing.
        SubscriptionStubServer.setPaid(true)
        click(openProfile(), "Get cashback")
        assertSoon(true) { shown<CashbackPayoutFragment>(activity)?.view?.let { texts(it).any { text -> text.startsWith("Available") } } == true }
        val payout = shown<CashbackPayoutFragment>(activity)!!.requireView()
        val texts = texts(payout)
        // The stub balance shows 120 as available; one method shows a rate with a minimum, and
        // another shows no commission.
        assertTrue(texts.toString(), texts.first { it.startsWith("Available") }.contains("120"))
        assertTrue(texts.toString(), texts.any { it.startsWith("Commission") && "2%, at least" in it })
        assertTrue("No commission" in texts)

        // Pressing with both fields empty only shows their two errors.
        click(payout, "Get cashback")
        assertSoon(true) { "Enter the card number" in texts(payout) && "Enter the name on the card" in texts(payout) }
        payout.findViewById<EditText>(cyvatix.context.premium.feature.cashback.payout.R.id.bankCardNumberEditText).setText("4111111111111112")
        payout.findViewById<EditText>(cyvatix.context.premium.feature.cashback.payout.R.id.bankCardHolderNameEditText).setText("IVAN PETROV")
        // Typing into the fields clears the card-number error before the next press.
        assertSoon(null) { payout.findViewById<TextInputLayout>(cyvatix.context.premium.feature.cashback.payout.R.id.bankCardNumberInputLayout).error }
        // This first number is refused only on pressing, with "Check the card number"; the number
        // typed next is accepted and leads to the success screen.
        click(payout, "Get cashback")
        assertSoon(true) { "Check the card number" in texts(payout) }

        payout.findViewById<EditText>(cyvatix.context.premium.feature.cashback.payout.R.id.bankCardNumberEditText).setText("4111111111111111")
        click(payout, "Get cashback")
        assertSoon(true) { shown<CashbackPayoutSuccessFragment>(activity)?.view?.let { "Payout requested" in texts(it) } == true }
        val success = shown<CashbackPayoutSuccessFragment>(activity)!!.requireView()
        // The success screen says when the money comes, ending in the stub's 5 days.
        assertTrue(texts(success).toString(), texts(success).any { it.endsWith("within 5 days") })
        click(success, "Done")
        // "Done" closes the success screen and the payout under it.
        assertSoon(null) { shown<CashbackPayoutFragment>(activity) }
    }

    @Test
    fun `a CO2 offset takes its part of the payout and is doubled`() {
        SubscriptionStubServer.setPaid(true)
        click(openProfile(), "Get cashback")
        assertSoon(true) { shown<CashbackPayoutFragment>(activity)?.view?.let { texts(it).any { text -> text.startsWith("Offset") } } == true }
        val payout = shown<CashbackPayoutFragment>(activity)!!.requireView()
        // The offset option is found by its prefix and then pressed by its full text.
        click(payout, texts(payout).first { it.startsWith("Offset") })
        // Choosing the offset lowers the available amount: from the reset balance, which shows 120
        // without an offset, it must now contain 100.
        assertSoon(true) { texts(payout).first { it.startsWith("Available") }.contains("100") }
        payout.findViewById<EditText>(cyvatix.context.premium.feature.cashback.payout.R.id.bankCardNumberEditText).setText("4111111111111111")
        payout.findViewById<EditText>(cyvatix.context.premium.feature.cashback.payout.R.id.bankCardHolderNameEditText).setText("IVAN PETROV")
        click(payout, "Get cashback")
        // The CO2 part is shown doubled on the success screen, with its own closing line.
        assertSoon(true) { shown<CashbackPayoutSuccessFragment>(activity)?.view?.let { "We doubled your offset" in texts(it) } == true }
        assertTrue("Done, twice" in texts(shown<CashbackPayoutSuccessFragment>(activity)!!.requireView()))
    }

    @Test
    fun `a user who doesn't pay for premium gets the landing instead of the payout`() {
        click(openProfile(), "Get cashback")
        // Without a paid subscription, "Get cashback" opens PremiumPurchaseFragment and no payout
        // screen.
        assertSoon(true) { shown<PremiumPurchaseFragment>(activity) != null }
        assertEquals(null, shown<CashbackPayoutFragment>(activity))
    }

    /**
     * Only shown TextViews match, so hidden labels are skipped, and the press goes to the nearest
     * clickable view from the match up through its parents. If nothing matches, the error lists
     * every text under root; if no ancestor is clickable, first() throws NoSuchElementException.
     */
    private fun click(root: View, text: String) {
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == text && view.isShown -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        val found = requireNotNull(find(root)) { "No $text in ${texts(root)}" }
        generateSequence(found) { it.parent as? View }.first { it.isClickable }.performClick()
    }
}
