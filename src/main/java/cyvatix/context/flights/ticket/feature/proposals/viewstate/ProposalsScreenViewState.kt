package cyvatix.context.flights.ticket.feature.proposals.viewstate

import cyvatix.context.flights.ticket.feature.proposals.viewstate.items.ProposalsContentViewState

/** The agencies list: its rows, and whether buying is possible, the informers show and the list goes to its top. */
data class ProposalsViewState(
    val content: ProposalsContentViewState,
    val isServiceAvailable: Boolean = true,
    val isCashbackInformerVisible: Boolean = false,
    val isBookingWarningVisible: Boolean = false,
    val offersNeedToBeScrolledTop: Boolean = false,
)

/** A row of the agencies list. */
interface ProposalsViewItem
