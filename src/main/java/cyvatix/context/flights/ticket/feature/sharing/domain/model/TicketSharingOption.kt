package cyvatix.context.flights.ticket.feature.sharing.domain.model

/** How a ticket is shared: as an image of it or as a link. */
enum class TicketSharingOption {
    Image,
    Url,
}
