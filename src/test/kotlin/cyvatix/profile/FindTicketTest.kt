package cyvatix.profile

import android.view.View
import android.widget.EditText
import android.widget.TextView
import cheap.air.tickets.flights.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.quaberen.travel.sdk.TravelApp
import com.quaberen.travel.sdk.TravelAppActivity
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
    private val token get() = app.userIdentificationPrefs.getToken()

    init {
        FindTicketStubServer.start(app.buildInfo)
    }

    private fun openFindTicket() {
        val navigation = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation)
        navigation.selectedItemId = navigation.menu.getItem(navigation.menu.size() - 1).itemId
        idle()
        click("Find my ticket")
    }

    @Test
    fun `got nothing, the seller is chosen, its instruction shows, and support gets the flow's log`() {
        openFindTicket()
        click("I got nothing")
        click("Yes, I will choose the seller")
        idle { shown("Skyway Tickets") }
        shownViews().filterIsInstance<EditText>().single().setText("blue")
        idle { !shown("Skyway Tickets") }
        click("Blue Wing Airlines")
        click("Next")
        idle { shown("3. Ask Blue Wing Airlines to send the ticket again") }
        assertTrue(sent().contains("find_ticket.support_redirected {source=3_known_gate, support_redirect_reason=NO_BOOKINGS}"))

        click("Contact support")
        idle { shownViews().filterIsInstance<EditText>().isNotEmpty() }
        shownViews().filterIsInstance<EditText>().single().setText("abc")
        click("Contact me")
        assertTrue(sent().last(), sent().last().contains("result=pattern_mismatch"))
        shownViews().filterIsInstance<EditText>().single().setText(" me@example.com ")
        click("Contact me")
        idle { FindTicketStubServer.requests[token].orEmpty().size == 2 }
        val (support, appeal) = FindTicketStubServer.requests.getValue(token).map { it as JsonObject }
        assertEquals("me@example.com", support["email"].asString)
        val log = appeal.getAsJsonArray("log").map { it.asString }
        assertTrue(log.toString(), log.containsAll(listOf("SELLER_QUERY: blue", "SELLER_SELECTED: Blue Wing Airlines", "ACTION_CHOICE: Is all checked: got nothing")))
        idle { !shown("Contact me") }
    }

    @Test
    fun `got nothing with a booking opens the chat about it, and a wrong email goes to the seller question`() {
        FindTicketStubServer.bookings.getOrPut(token) { java.util.concurrent.ConcurrentHashMap() }[3] = mutableListOf(
            JsonObject().apply {
                addProperty("booking_id", "B42")
                addProperty("email", "me@example.com")
                addProperty("gate_name", "Globetrotter Travel")
            }
        )
        openFindTicket()
        click("I got nothing")
        idle { shown("Globetrotter Travel, booking B42, sent to me@example.com") }
        click("No email came")
        click("No, it is wrong")
        idle { shown("Do you know where you bought the ticket?") }
        assertTrue(sent().contains("find_ticket.clicked {source=1_no_email, button=1_email_wrong}"))
    }

    private fun sent() = ShadowLog.getLogsForTag("Analytics").map { it.msg }.filter { it.contains("find_ticket") }
        .map { it.substringAfter("event ") }

    private fun click(text: String) {
        idle { shown(text) }
        shownViews().filterIsInstance<TextView>().last { it.text == text }.performClick()
        idle()
    }

    private fun shown(text: String) = shownViews().any { it is TextView && it.text == text }

    private fun shownViews() = views(activity.window.decorView).filter { it.isShown }
}
