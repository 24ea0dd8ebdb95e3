package cyvatix.context.flights.ticket.feature.sharing.domain.model

/** The link a ticket is shared with. */
data class TicketSharingUrl(val origin: String)
