package cyvatix.context.flights.ticket.shared.details.model.domain.model

/** The baggage (or hand luggage) of an offer. */
sealed class TicketBaggage {
    data class Included(val baggage: Baggage) : TicketBaggage()
    object NotIncluded : TicketBaggage()
}
