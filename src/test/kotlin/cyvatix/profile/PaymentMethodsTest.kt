/*
 * Reaches the payment methods screen from the profile tab through Language and region. It checks
 * that a pick is saved and tracked, that an offline pick is undone with a snackbar, and how each
 * selection type maps to bank cards. openPaymentMethods returns the radio buttons only once one of
 * them is checked, so every screen test starts from a loaded state. Tracking is read from
 * Analytics log lines, and the first test asserts their exact order.
 */
package cyvatix.profile

import android.content.Context
import android.net.ConnectivityManager
import android.widget.RadioButton
import android.widget.TextView
import cheap.air.tickets.flights.R
import com.calbelor.ui.screen.views
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.quaberen.travel.sdk.TravelAppActivity
import cyvatix.context.profile.feature.paymentmethods.ui.GuestiaBankCardMapper
import cyvatix.context.profile.feature.paymentmethods.ui.PaymentMethodsSelectedType
import cyvatix.shared.guestia.domain.entity.paymentmethods.GuestiaBankCard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Profile → Language and region → Payment methods: the choice is saved and tracked; a failed save is rolled back and told. */
@RunWith(RobolectricTestRunner::class)
class PaymentMethodsTest {

    private val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()

    private fun openPaymentMethods(): List<RadioButton> {
        val navigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        navigation.selectedItemId = navigation.menu.getItem(navigation.menu.size() - 1).itemId
        idle()
        views(activity.window.decorView).filterIsInstance<TextView>().first { it.isShown && it.text == "Language and region" }.performClick()
        idle()
        views(activity.window.decorView).filterIsInstance<TextView>().first { it.isShown && it.text == "Payment methods" }.performClick()
        // A lambda rather than a list, so each call searches the views again and sees buttons that
        // appear after loading.
        val buttons = { views(activity.window.decorView).filterIsInstance<RadioButton>() }
        // The screen counts as loaded once any button is checked.
        idle { buttons().any { it.isChecked } }
        return buttons()
    }

    @Test
    fun `a new choice is saved and tracked, and closing tracks the cards`() {
        val buttons = openPaymentMethods()
        // The first option is checked at the start. It maps to every card, which is why
        // changed_from is tracked as [ru_card, ww_card].
        assertEquals(listOf(true, false, false), buttons.map { it.isChecked })
        // The second option maps to RU_CARD alone, so payment_options and changed_to become
        // [ru_card].
        buttons[1].performClick()
        idle { sent("settings.applied").isNotEmpty() }
        // Done closes the screen and logs closed. The four events must come in the order opened,
        // applied, settings.applied, closed.
        views(activity.window.decorView).filterIsInstance<TextView>().single { it.text == "Done" }.performClick()
        assertEquals(
            listOf(
                "Snowplow: event payment_methods.opened {service=usercom, market=us, source=profile}",
                "Snowplow: event payment_methods.applied {service=usercom, market=us, payment_options=[ru_card], source=profile}",
                "Snowplow: event settings.applied {service=usercom, source=profile, setting_type=payment_methods, changed_from=[ru_card, ww_card], changed_to=[ru_card]}",
                "Snowplow: event payment_methods.closed {service=usercom, market=us, payment_options=[ru_card], source=profile}",
            ),
            sent("Snowplow: event"),
        )
    }

    @Test
    fun `offline a choice is rolled back and a snackbar tells it`() {
        val buttons = openPaymentMethods()
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Connectivity is cut only after the screen has loaded, so just the save fails.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        buttons[2].performClick()
        // The wait ends when the first button is checked again, which is the rolled-back state.
        idle { buttons[0].isChecked }
        assertEquals(listOf(true, false, false), buttons.map { it.isChecked })
        // single() fails unless exactly one snackbar is in the view tree.
        val snackbar = views(activity.window.decorView).filterIsInstance<Snackbar.SnackbarLayout>().single()
        assertTrue(views(snackbar).any { it is TextView && it.text == "The payment methods could not be saved" })
    }

    @Test
    fun `each choice maps to its cards`() {
        // The four types, in declaration order, map to all cards, RU_CARD only, WW_CARD only and
        // no cards. Reordering the enum or adding a type breaks this.
        assertEquals(
            listOf(GuestiaBankCard.values().toList(), listOf(GuestiaBankCard.RU_CARD), listOf(GuestiaBankCard.WW_CARD), emptyList()),
            PaymentMethodsSelectedType.values().map { GuestiaBankCardMapper.GuestiaBankCard(it) },
        )
    }

    private fun sent(part: String) = ShadowLog.getLogsForTag("Analytics").map { it.msg }.filter { it.startsWith("Snowplow") && it.contains(part) }
}
