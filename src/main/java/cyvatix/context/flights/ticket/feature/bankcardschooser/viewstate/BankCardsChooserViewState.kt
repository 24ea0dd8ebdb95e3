package cyvatix.context.flights.ticket.feature.bankcardschooser.viewstate

import cyvatix.context.flights.ticket.feature.bankcardschooser.viewstate.items.BankCardsChooserItemViewState
import cyvatix.context.flights.ticket.feature.bankcardschooser.viewstate.items.SelectButtonViewState

/** The chooser's rows (cards, then the Mir excluder) and its select button. */
data class BankCardsChooserViewState(
    val bankCardsViewState: List<BankCardsChooserItemViewState>,
    val selectButtonViewState: SelectButtonViewState,
)
