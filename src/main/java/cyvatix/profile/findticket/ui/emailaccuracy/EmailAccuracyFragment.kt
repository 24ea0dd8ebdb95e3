/*
 * Shows a fixed text and five buttons: three answers about the email, plus Back and Close. Each
 * press becomes an action for a view model made by the host fragment's factory. The fragment holds
 * no state and observes nothing, so what follows an answer is left to the view model.
 */
package cyvatix.profile.findticket.ui.emailaccuracy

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

/** Whether the email that the ticket went to is right. */
class EmailAccuracyFragment : Fragment() {

    private val viewModel by viewModelInstance { find<FindTicketHostFragment>().emailAccuracyViewModelFactory.create() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        findTicketScreen(R.string.find_ticket_email_accuracy_title) {
            text(getString(R.string.find_ticket_email_accuracy_text))
            button(R.string.find_ticket_email_right) { viewModel.handleAction(EmailAccuracyViewAction.CorrectEmailClicked) }
            button(R.string.find_ticket_email_wrong) { viewModel.handleAction(EmailAccuracyViewAction.WrongEmailClicked) }
            button(R.string.find_ticket_not_sure) { viewModel.handleAction(EmailAccuracyViewAction.NotSureClicked) }
            button(R.string.find_ticket_back) { viewModel.handleAction(EmailAccuracyViewAction.BackClicked) }
            button(R.string.find_ticket_close) { viewModel.handleAction(EmailAccuracyViewAction.CloseClicked) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Skipped when the fragment is rebuilt from saved state, e.g. after rotation, so a restore
        // does not report the screen as shown again.
        if (savedInstanceState == null) viewModel.handleAction(EmailAccuracyViewAction.ScreenShowed)
    }
}
