/*
 * Builds the screen with a loading placeholder, then asks the host's repository for the
 * instruction that belongs to the session id in its arguments. The result arrives on the main
 * thread and replaces the placeholder with numbered steps or an error text. A contact-support
 * button appears only when the arguments allow it, and Close goes to the host.
 */
package cyvatix.profile.findticket.ui.instruction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import cheap.air.tickets.flights.R
import cyvatix.library.dependencies.find
import cyvatix.profile.findticket.ui.FindTicketHostFragment
import cyvatix.profile.findticket.ui.button
import cyvatix.profile.findticket.ui.findTicketScreen
import cyvatix.profile.findticket.ui.text
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/** The seller's steps to find the ticket, from the session that choosing the seller opened. */
class InstructionFragment : Fragment() {

    private var loading: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val host = find<FindTicketHostFragment>()
        // Assigned inside the builder and read later by the callback below.
        lateinit var steps: TextView
        val view = findTicketScreen(R.string.find_ticket_instruction_title) {
            steps = text(getString(R.string.find_ticket_loading))
            if (requireArguments().getBoolean(FindTicketHostFragment.ARG_CAN_CONTACT_SUPPORT)) {
                button(R.string.find_ticket_contact_support_title) { host.openContactSupportScreen() }
            }
            button(R.string.find_ticket_close) { host.close() }
        }
        // A missing session id throws here, and the request runs again with every new view. Steps
        // ["Open mail", "Search"] show as "1. Open mail" and "2. Search" on two lines.
        loading = host.repository.getInstruction(requireArguments().getString(FindTicketHostFragment.ARG_SESSION_ID)!!)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { instruction -> steps.text = instruction.steps.mapIndexed { i, step -> "${i + 1}. $step" }.joinToString("\n") },
                { steps.setText(R.string.find_ticket_error) },
            )
        return view
    }

    override fun onDestroyView() {
        // Disposing keeps the callback from writing into the text view of a destroyed view.
        loading?.dispose()
        super.onDestroyView()
    }
}
