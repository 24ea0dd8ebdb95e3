package cyvatix.context.flights.ticket.shared.service.domain.model

import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.shared.details.model.domain.model.GateInfo
import cyvatix.flights.search.shared.searchparams.SearchParams

/**
 * A ticket as the ticket service sends it: the proposals of its agencies list, every agent that
 * sells it and the search's params.
 */
data class TicketBlet(
    val sign: TicketSign,
    val proposalsToShow: List<DrawerProposal>,
    val gateInfosAll: List<GateInfo>,
    val searchParams: SearchParams,
)
