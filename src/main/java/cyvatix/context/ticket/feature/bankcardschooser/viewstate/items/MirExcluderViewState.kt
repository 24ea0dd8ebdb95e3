package cyvatix.context.ticket.feature.bankcardschooser.viewstate.items

import cyvatix.context.flights.ticket.feature.bankcardschooser.viewstate.items.BankCardsChooserItemViewState

/** The switch that leaves out offers paid with Mir cards alone. */
data class MirExcluderViewState(
    val isMirExcluded: Boolean,
    val isWwExcluded: Boolean,
) : BankCardsChooserItemViewState
