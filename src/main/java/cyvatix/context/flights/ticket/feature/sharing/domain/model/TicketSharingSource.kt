package cyvatix.context.flights.ticket.feature.sharing.domain.model

/** The screen a ticket is shared from; [origin] is its name in statistics. */
enum class TicketSharingSource(val origin: String) {
    Browser("browser"),
    Ticket("ticket"),
    Subscription("subscription"),
}
