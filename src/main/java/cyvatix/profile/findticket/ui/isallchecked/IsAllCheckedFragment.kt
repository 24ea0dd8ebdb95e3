/*
 * Shows a fixed text and four buttons: three answers about what arrived, plus Close. Each press
 * becomes an action for a view model made by the host fragment's factory. Nothing is observed
 * here, so the screen that follows an answer is up to the view model.
 */
package cyvatix.profile.findticket.ui.isallchecked

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cheap.air.tickets.flights.R
import cyvatix.library.android.viewmodel.viewModelInstance
import cyvatix.library.dependencies.find
import cyvatix.profile.findticket.ui.FindTicketHostFragment
import cyvatix.profile.findticket.ui.button
import cyvatix.profile.findticket.ui.findTicketScreen
import cyvatix.profile.findticket.ui.text

/** The flow's first step: what came from the seller after the purchase. */
class IsAllCheckedFragment : Fragment() {

    private val viewModel by viewModelInstance { find<FindTicketHostFragment>().isAllCheckedViewModelFactory.create() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        findTicketScreen(R.string.find_ticket_is_all_checked_title) {
            text(getString(R.string.find_ticket_is_all_checked_text))
            button(R.string.find_ticket_itinerary_receipt) { viewModel.handleAction(IsAllCheckedViewAction.ItineraryReceiptClicked) }
            button(R.string.find_ticket_got_nothing) { viewModel.handleAction(IsAllCheckedViewAction.GotNothingClicked) }
            button(R.string.find_ticket_wrong_email) { viewModel.handleAction(IsAllCheckedViewAction.WrongEmailClicked) }
            button(R.string.find_ticket_close) { viewModel.handleAction(IsAllCheckedViewAction.CloseClicked) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Sent only when the fragment is not restored from saved state, so recreating it after
        // rotation does not report a second showing.
        if (savedInstanceState == null) viewModel.handleAction(IsAllCheckedViewAction.ScreenShowed)
    }
}
