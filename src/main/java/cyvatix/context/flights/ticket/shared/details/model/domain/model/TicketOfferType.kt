package cyvatix.context.flights.ticket.shared.details.model.domain.model

/** Which of a ticket's offers is shown: the main one or the one with baggage. */
enum class TicketOfferType {
    MAIN,
    BAGGAGE,
}
