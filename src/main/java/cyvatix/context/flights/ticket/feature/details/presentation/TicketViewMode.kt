package cyvatix.context.flights.ticket.feature.details.presentation

/** How the ticket is drawn: the full screen with its actions, or the bare preview (sharing image). */
enum class TicketViewMode {
    PLAIN,
    MINIMALIST,
}
