/*
 * Shows an email field, a status line and two buttons, with a view model made by the host
 * fragment's factory. The view model's state stream is observed on the main thread: it fills the
 * field once, sets the status and enables Proceed only while nothing loads. Button presses go back
 * to the view model as actions. The subscription lives in a composite that is cleared together
 * with the view.
 */
package cyvatix.profile.findticket.ui.contactsupport

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import cheap.air.tickets.flights.R
import cyvatix.library.android.viewmodel.viewModelInstance
import cyvatix.library.dependencies.find
import cyvatix.profile.findticket.ui.FindTicketHostFragment
import cyvatix.profile.findticket.ui.button
import cyvatix.profile.findticket.ui.findTicketScreen
import cyvatix.profile.findticket.ui.text
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

/** The email at which support contacts the user; the flow's log goes with the request. */
class ContactSupportFragment : Fragment() {

    private val viewModel by viewModelInstance { find<FindTicketHostFragment>().contactSupportViewModelFactory.create() }
    /**
     * Cleared, not disposed, in onDestroyView, so a recreated view can add its subscription to it
     * again.
     */
    private val disposables = CompositeDisposable()
    private lateinit var email: EditText
    private lateinit var status: TextView
    private lateinit var proceed: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        findTicketScreen(R.string.find_ticket_contact_support_title) {
            email = EditText(context).apply {
                setHint(R.string.find_ticket_email_hint)
                inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            }.also(::addView)
            status = text("")
            proceed = button(R.string.find_ticket_contact_me) {
                status.text = when (viewModel.isEmailValid(email.text.toString().trim())) {
                    EmailValidationError.EMPTY -> getString(R.string.find_ticket_email_empty)
                    EmailValidationError.PATTERN_MISMATCH -> getString(R.string.find_ticket_email_pattern_mismatch)
                    EmailValidationError.USER_MISTAKE -> getString(R.string.find_ticket_email_user_mistake)
                    null -> ""
                }
                viewModel.handleAction(ContactSupportViewAction.ProceedClicked(email.text.toString()))
            }
            button(R.string.find_ticket_back) { viewModel.handleAction(ContactSupportViewAction.BackClicked) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After a restore, the field keeps the text Android saved for it. Only a fresh screen
        // takes the email from the first state, and later states never overwrite what the user
        // typed.
        var prefilled = savedInstanceState != null
        viewModel.state.observeOn(AndroidSchedulers.mainThread()).subscribe { state ->
            if (!prefilled) {
                email.setText(state.email)
                prefilled = true
            }
            // Loading wins over an error. Each state replaces any check message that the click
            // wrote.
            status.text = when {
                state.isLoading -> getString(R.string.find_ticket_loading)
                state.errorState != null -> getString(R.string.find_ticket_error)
                else -> ""
            }
            proceed.isEnabled = !state.isLoading
        }.addTo(disposables)
        if (savedInstanceState == null) viewModel.handleAction(ContactSupportViewAction.ScreenShowed)
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}
