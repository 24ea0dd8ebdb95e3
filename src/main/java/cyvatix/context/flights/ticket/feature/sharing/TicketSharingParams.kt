package cyvatix.context.flights.ticket.feature.sharing

import cyvatix.context.flights.ticket.feature.sharing.domain.model.TicketSharingSource
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.flights.search.shared.searchparams.SearchParams

/** What a ticket is shared with: the ticket, its search, where it is shared from, and when that search ran. */
data class TicketSharingParams(
    val searchSign: String,
    val ticket: Ticket,
    val source: TicketSharingSource,
    val searchParams: SearchParams,
    val searchTimestamp: Long,
)
