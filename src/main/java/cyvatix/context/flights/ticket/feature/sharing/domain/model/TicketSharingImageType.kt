package cyvatix.context.flights.ticket.feature.sharing.domain.model

/** The shared image of a ticket: the whole ticket or its preview. */
enum class TicketSharingImageType {
    FULL,
    PREVIEW,
}
