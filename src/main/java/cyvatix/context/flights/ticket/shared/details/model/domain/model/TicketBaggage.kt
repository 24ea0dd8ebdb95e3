package cyvatix.context.flights.ticket.shared.details.model.domain.model

/** The baggage (or hand luggage) of an offer. */
sealed class TicketBaggage : java.io.Serializable {
    data class Included(val baggage: Baggage) : TicketBaggage()
    data object NotIncluded : TicketBaggage()
}
