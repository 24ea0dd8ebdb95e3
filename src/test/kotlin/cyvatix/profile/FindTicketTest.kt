/*
 * Robolectric tests for the Find my ticket flow under the profile tab, run against a server
 * started with the app's build info. Each test opens the flow from the last bottom-navigation item
 * and clicks through it by the visible texts of buttons. Tests check the flow's results through
 * the analytics lines that sent() reads from the "Analytics" log tag, and through the requests the
 * server stores under the current token. The third test also builds a ContactSupportViewModel by
 * hand, using the host fragment's repository.
 */
package cyvatix.profile

import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import cheap.air.tickets.flights.R
import com.calbelor.ui.screen.views
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.quaberen.travel.sdk.TravelApp
import com.quaberen.travel.sdk.TravelAppActivity
import cyvatix.context.profile.shared.settings.domain.repository.ContactDetailsRepository
import cyvatix.profile.findticket.domain.usecase.AddLoggingEventUseCase
import cyvatix.profile.findticket.domain.usecase.ContactSupportUseCase
import cyvatix.profile.findticket.domain.usecase.CreateFindTicketAppealUseCase
import cyvatix.profile.findticket.domain.usecase.GetEmailInfoUseCase
import cyvatix.profile.findticket.domain.usecase.GetSupportRedirectCauseUseCase
import cyvatix.profile.findticket.statistics.FindTicketStatisticsTracker
import cyvatix.profile.findticket.ui.FindTicketHostFragment
import cyvatix.profile.findticket.ui.contactsupport.ContactSupportViewAction
import cyvatix.profile.findticket.ui.contactsupport.ContactSupportViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import servers.FindTicketStubServer

/** Profile → Find my ticket, against the find-ticket stand-in server. */
@RunWith(RobolectricTestRunner::class)
class FindTicketTest {

    private val app = RuntimeEnvironment.getApplication() as TravelApp
    private val activity = Robolectric.buildActivity(TravelAppActivity::class.java).setup().get()
    /**
     * A getter, so every read sees the token currently stored; one test overwrites it partway
     * through.
     */
    private val token get() = app.userIdentificationPrefs.getToken()

    init {
        // Property initializers run first, so the activity is already built when the server
        // starts.
        FindTicketStubServer.start(app.buildInfo)
    }

    private fun openFindTicket() {
        val navigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        navigation.selectedItemId = navigation.menu.getItem(navigation.menu.size() - 1).itemId
        idle()
        click("Find my ticket")
    }

    @Test
    fun `got nothing, the seller is chosen, its instruction shows, a wrong email is refused on the screen, and support gets the flow's log`() {
        openFindTicket()
        click("I got nothing")
        click("Yes, I will choose the seller")
        idle { shown("Skyway Tickets") }
        // The only text field on this screen is the seller search; typing filters the seller list.
        shownViews().filterIsInstance<EditText>().single().setText("blue")
        idle { !shown("Skyway Tickets") }
        click("Blue Wing Airlines")
        click("Next")
        idle { shown("3. Ask Blue Wing Airlines to send the ticket again") }
        // Reaching the seller's instruction logs a support redirect with the NO_BOOKINGS reason.
        assertTrue(sent().contains("find_ticket.support_redirected {source=3_known_gate, support_redirect_reason=NO_BOOKINGS}"))

        click("Contact support")
        idle { shownViews().filterIsInstance<EditText>().isNotEmpty() }
        shownViews().filterIsInstance<EditText>().single().setText("abc")
        click("Contact me")
        // An invalid address is refused on the device: the last event is a pattern mismatch, and
        // an error text is shown.
        assertTrue(sent().last(), sent().last().contains("result=pattern_mismatch"))
        assertTrue(shown("This is not an email address"))
        // The surrounding spaces are trimmed, because the server receives the address without
        // them.
        shownViews().filterIsInstance<EditText>().single().setText(" me@example.com ")
        click("Contact me")
        // Waits until the server holds two requests for this token.
        idle { FindTicketStubServer.requests[token].orEmpty().size == 2 }
        // The destructuring relies on arrival order: the support request first, then the appeal.
        val (support, appeal) = FindTicketStubServer.requests.getValue(token).map { it as JsonObject }
        assertEquals("me@example.com", support["email"].asString)
        val log = appeal.getAsJsonArray("log").map { it.asString }
        // The appeal's log records the seller query, the chosen seller and the user's choice.
        assertTrue(log.toString(), log.containsAll(listOf("SELLER_QUERY: blue", "SELLER_SELECTED: Blue Wing Airlines", "ACTION_CHOICE: Is all checked: got nothing")))
        // After the request succeeds, the contact screen closes.
        idle { !shown("Contact me") }
    }

    @Test
    fun `a seller's bookings refused as unauthorized close the flow after the failure is tracked`() {
        openFindTicket()
        click("I got nothing")
        click("Yes, I will choose the seller")
        idle { shown("Skyway Tickets") }
        // Overwrites the stored token after the seller list has loaded, so only the later bookings
        // request carries the new value.
        app.getSharedPreferences("user_identification", 0).edit().putString("token", "").commit()
        click("Skyway Tickets")
        click("Next")
        idle { shown("Find my ticket") }
        // The flow closes back to its entry point, and the Next button is gone.
        assertTrue(shown("Find my ticket") && !shown("Next"))
        // The tracked failure names the screen, the button and the unauthorized error.
        assertTrue(sent().last(), sent().contains("find_ticket.failed {source=3_known_gate, button=3_gate_selected, error_info=unauthorized}"))
    }

    @Test
    fun `got nothing with a booking opens the chat about it, a wrong email goes to the seller question, and no such seller to support`() {
        // Seeds a booking for this token on the server before the flow opens; getOrPut creates the
        // token's map when it is missing.
        FindTicketStubServer.bookings.getOrPut(token) { java.util.concurrent.ConcurrentHashMap() }[3] = mutableListOf(
            JsonObject().apply {
                addProperty("booking_id", "B42")
                addProperty("email", "me@example.com")
                addProperty("gate_name", "Globetrotter Travel")
            }
        )
        openFindTicket()
        click("I got nothing")
        // The booking found for this token is described on screen by its seller, id and address.
        idle { shown("Globetrotter Travel, booking B42, sent to me@example.com") }
        click("No email came")
        click("No, it is wrong")
        idle { shown("Do you know where you bought the ticket?") }
        // Saying the address is wrong leads to the seller question and logs the click.
        assertTrue(sent().contains("find_ticket.clicked {source=1_no_email, button=1_email_wrong}"))

        click("Yes, I will choose the seller")
        click("My seller is not here")
        idle { shownViews().filterIsInstance<EditText>().isNotEmpty() }
        val email = shownViews().filterIsInstance<EditText>().single()
        // The profile knows no email here, so the field starts out empty.
        assertEquals("", email.text.toString())
        assertTrue(sent().toString(), sent().contains("find_ticket.showed {source=help, error=no_such_gate}"))
        click("Contact me")
        // Submitting the empty field gives a result=empty event.
        assertTrue(sent().last(), sent().last().contains("result=empty"))

        // The stand-in profile knows no email; with one known, a flagged email is not prefilled and typing it again is refused.
        val host = FragmentManager.findFragment<androidx.fragment.app.Fragment>(email).requireParentFragment() as FindTicketHostFragment
        val repository = host.repository
        // Every use case gets the host's repository; only GetEmailInfoUseCase also gets a
        // contact-details repository whose cached email is fixed.
        val flagged = ContactSupportViewModel(
            host, GetSupportRedirectCauseUseCase(repository), CreateFindTicketAppealUseCase(repository), AddLoggingEventUseCase(repository),
            ContactSupportUseCase(repository), FindTicketStatisticsTracker(app.statisticsTracker),
            GetEmailInfoUseCase(object : ContactDetailsRepository { override fun getCachedEmail() = "me@example.com" }, repository),
        )
        // blockingFirst reads the state's first emission.
        assertEquals("", flagged.state.blockingFirst().email)
        // Sends the same address with surrounding spaces, which still counts as the flagged one.
        flagged.handleAction(ContactSupportViewAction.ProceedClicked(" me@example.com "))
        assertTrue(sent().last(), sent().last().contains("result=user_mistake"))
    }

    /**
     * Keeps only the find_ticket analytics lines and drops everything up to "event ", so lines
     * read as "name {params}".
     */
    private fun sent() = ShadowLog.getLogsForTag("Analytics").map { it.msg }.filter { it.contains("find_ticket") }
        .map { it.substringAfter("event ") }

    private fun click(text: String) {
        idle { shown(text) }
        // Clicks the last matching text view in tree order, which is the one chosen when the same
        // text appears more than once.
        shownViews().filterIsInstance<TextView>().last { it.text == text }.performClick()
        idle()
    }

    private fun shown(text: String) = shownViews().any { it is TextView && it.text == text }

    /**
     * Walks the whole window from the decor view and keeps views whose ancestors are all visible.
     */
    private fun shownViews() = views(activity.window.decorView).filter { it.isShown }
}
