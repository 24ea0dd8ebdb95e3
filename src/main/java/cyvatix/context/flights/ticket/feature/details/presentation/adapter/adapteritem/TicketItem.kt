package cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem

/** A row of the ticket screen's list. */
interface TicketItem
