package cyvatix.profile.findticket.ui.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cheap.air.tickets.flights.R
import cyvatix.library.dependencies.find
import cyvatix.profile.findticket.ui.FindTicketHostFragment
import cyvatix.profile.findticket.ui.button
import cyvatix.profile.findticket.ui.findTicketScreen
import cyvatix.profile.findticket.ui.text

/**
 * Support about the user's last booking: the booking as support sees it, then a request to be
 * contacted, or, when no email came, whether the booking's email is right.
 */
class ChatFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val host = find<FindTicketHostFragment>()
        val args = requireArguments()
        return findTicketScreen(R.string.find_ticket_chat_title) {
            text(
                getString(
                    R.string.find_ticket_chat_booking,
                    args.getString(FindTicketHostFragment.ARG_GATE_NAME),
                    args.getString(FindTicketHostFragment.ARG_BOOKING_ID),
                    args.getString(FindTicketHostFragment.ARG_EMAIL),
                )
            )
            button(R.string.find_ticket_contact_support_title) { host.openContactSupportScreen() }
            button(R.string.find_ticket_no_email) { host.openEmailAccuracyScreen() }
            button(R.string.find_ticket_close) { host.close() }
        }
    }
}
