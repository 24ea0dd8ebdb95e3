package cyvatix.context.flights.ticket.shared.adapter.v2.features.directsschedule

import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.model.result.SearchResult
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOfferType
import cyvatix.context.flights.ticket.shared.details.model.params.TicketOpenSource
import cyvatix.flights.search.shared.searchparams.SearchType

/** What a ticket's directs schedule is made of: its search's result and kind, the ticket, the offer shown. */
data class TicketDirectsScheduleParams(
    val searchResult: SearchResult,
    val searchType: SearchType,
    val ticket: Ticket,
    val offerType: TicketOfferType,
    val source: TicketOpenSource,
)
