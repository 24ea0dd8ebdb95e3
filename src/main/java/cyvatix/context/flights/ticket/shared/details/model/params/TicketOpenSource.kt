package cyvatix.context.flights.ticket.shared.details.model.params

/** Where a ticket was opened from; [sourceString] is its name in statistics. */
sealed class TicketOpenSource(val sourceString: String) {
    /** The results list, at [position] from its top. */
    data class ListSource(val position: Int) : TicketOpenSource("serp")
}
