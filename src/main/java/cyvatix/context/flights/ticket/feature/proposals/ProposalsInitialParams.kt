package cyvatix.context.flights.ticket.feature.proposals

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign

/** What the agencies list of a ticket is opened with. */
data class ProposalsInitialParams(
    val searchSign: SearchSign,
    val ticketSign: TicketSign,
    val isCashbackInformerAvailable: Boolean,
)
