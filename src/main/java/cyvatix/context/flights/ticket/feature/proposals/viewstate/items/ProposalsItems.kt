package cyvatix.context.flights.ticket.feature.proposals.viewstate.items

import cyvatix.context.flights.ticket.feature.proposals.viewstate.ProposalsViewItem
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOffer
import cyvatix.library.android.resource.TextModel

/** What the agencies list shows. */
sealed class ProposalsContentViewState {
    data class Items(val items: List<ProposalsViewItem>) : ProposalsContentViewState()
}

/** A gate's row while the ticket loads. */
object LoadingGateViewState : ProposalsViewItem

/** A gate's row while its offers are not known yet. */
object PlaceholderViewState : ProposalsViewItem

/** "Prices for [count] passengers". */
data class PriceForCountPassengersViewState(val count: Int) : ProposalsViewItem

/** An agency's offer: its name, price (in the user's currency) and whether it can be bought now. */
data class GateViewState(
    val offer: TicketOffer,
    val gateName: String,
    val price: String,
    val isBuyEnabled: Boolean,
) : ProposalsViewItem

/** "[count] more offers". */
data class ShowMoreOffersViewState(val count: Int) : ProposalsViewItem

/** The user's only saved card is a foreign bank's, which some agencies don't take. */
object BankCardWarningViewState : ProposalsViewItem

data class ErrorViewState(val message: TextModel) : ProposalsViewItem

/** The ticket's last price, once its search has expired. */
data class ExpiredGateViewState(val price: String) : ProposalsViewItem
