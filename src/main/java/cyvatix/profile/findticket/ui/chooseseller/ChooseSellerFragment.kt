/*
 * Renders the seller search screen and forwards every input to its view model as an action: text
 * changes, seller taps, the no-match button, next, back and close. The view model pushes whole
 * states, each of which rebuilds the seller list. It also pushes error events, each shown as a
 * toast. Subscriptions run from onViewCreated until onDestroyView, and the shown action fires only
 * on a fresh start.
 */
package cyvatix.profile.findticket.ui.chooseseller

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import cheap.air.tickets.flights.R
import cyvatix.library.android.viewmodel.viewModelInstance
import cyvatix.library.dependencies.find
import cyvatix.profile.findticket.ui.FindTicketHostFragment
import cyvatix.profile.findticket.ui.button
import cyvatix.profile.findticket.ui.findTicketScreen
import cyvatix.profile.findticket.ui.text
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

/** The seller of the ticket, looked up by name (and by alias when the user doesn't know it). */
class ChooseSellerFragment : Fragment() {

    /**
     * The factory lives on the host. The screen type must be present in the arguments or the !!
     * throws, and it must name a constant or valueOf throws.
     */
    private val viewModel by viewModelInstance {
        find<FindTicketHostFragment>().chooseSellerViewModelFactory.create(
            ChooseSellerScreenType.valueOf(requireArguments().getString(FindTicketHostFragment.ARG_SCREEN_TYPE)!!)
        )
    }
    /**
     * It is cleared in onDestroyView rather than disposed, so it can take subscriptions again when
     * the view is recreated.
     */
    private val disposables = CompositeDisposable()
    private lateinit var sellers: LinearLayout
    private lateinit var status: TextView
    private lateinit var noMatches: Button
    private lateinit var next: Button

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        findTicketScreen(R.string.find_ticket_choose_seller_title) {
            addView(EditText(context).apply {
                setHint(R.string.find_ticket_seller_search_hint)
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                    // Every edit sends the whole current text, so the view model sees each
                    // intermediate query.
                    override fun afterTextChanged(s: Editable?) = viewModel.handleAction(ChooseSellerViewAction.InputChanged(s.toString()))
                })
            })
            // These lateinit views are assigned while the screen is built, before onViewCreated
            // subscribes render, which uses them.
            status = text("")
            sellers = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }.also(::addView)
            noMatches = button(R.string.find_ticket_no_such_seller) { viewModel.handleAction(ChooseSellerViewAction.NoMatchesClicked) }
            next = button(R.string.find_ticket_next) { viewModel.handleAction(ChooseSellerViewAction.NextClicked) }
            button(R.string.find_ticket_back) { viewModel.handleAction(ChooseSellerViewAction.BackClicked) }
            button(R.string.find_ticket_close) { viewModel.handleAction(ChooseSellerViewAction.CloseClicked) }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.state.subscribe(::render).addTo(disposables)
        viewModel.eventObservable.subscribe {
            Toast.makeText(requireContext(), R.string.find_ticket_error, Toast.LENGTH_SHORT).show()
        }.addTo(disposables)
        // This is skipped when restoring saved state, so a recreated screen does not send
        // ScreenShowed again.
        if (savedInstanceState == null) viewModel.handleAction(ChooseSellerViewAction.ScreenShowed)
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    private fun render(state: ChooseSellerViewState) {
        // Either loading flag takes precedence over the empty-result message; otherwise the status
        // line is blank.
        status.text = when {
            state.isSellersLoading || state.isProceedLoading -> getString(R.string.find_ticket_loading)
            state.isFilteredSellersEmpty -> getString(R.string.find_ticket_no_sellers_found)
            else -> ""
        }
        // Rows are rebuilt on every state, and each row's click sends the id from the state it was
        // drawn from.
        sellers.removeAllViews()
        state.sellers.forEach { seller ->
            sellers.addView(TextView(requireContext()).apply {
                textSize = 16f
                setPadding(0, 24, 0, 24)
                text = buildString {
                    append(seller.name)
                    if (seller.showAliases) append(" (${seller.aliases.joinToString()})")
                    if (seller.isSelected) append(" ✓")
                }
                setOnClickListener { viewModel.handleAction(ChooseSellerViewAction.SellerItemClicked(seller.id)) }
            })
        }
        noMatches.visibility = if (state.isFooterVisible) View.VISIBLE else View.GONE
        // Next stays disabled while proceed is loading, even if the state marks it enabled.
        next.isEnabled = state.isNextEnabled && !state.isProceedLoading
    }
}
