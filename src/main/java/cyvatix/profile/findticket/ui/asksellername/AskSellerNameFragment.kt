/*
 * Shows a screen that sends the user to the seller choice as known or unknown, or back. It calls
 * the host fragment directly, without a view model, and logs nothing itself.
 */
package cyvatix.profile.findticket.ui.asksellername

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cheap.air.tickets.flights.R
import cyvatix.library.dependencies.find
import cyvatix.profile.findticket.ui.FindTicketHostFragment
import cyvatix.profile.findticket.ui.button
import cyvatix.profile.findticket.ui.chooseseller.ChooseSellerScreenType
import cyvatix.profile.findticket.ui.findTicketScreen

/** Whether the user knows where the ticket was bought; either way the seller is chosen next. */
class AskSellerNameFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Finds the host through the dependency provider; the click lambdas keep this reference.
        val host = find<FindTicketHostFragment>()
        return findTicketScreen(R.string.find_ticket_ask_seller_title) {
            button(R.string.find_ticket_seller_known) { host.openChooseSellerScreen(ChooseSellerScreenType.KNOWN_SELLER) }
            button(R.string.find_ticket_seller_unknown) { host.openChooseSellerScreen(ChooseSellerScreenType.UNKNOWN_SELLER) }
            button(R.string.find_ticket_back) { host.back() }
        }
    }
}
