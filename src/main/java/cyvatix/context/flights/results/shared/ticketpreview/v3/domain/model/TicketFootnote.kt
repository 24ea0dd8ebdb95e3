package cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model

import cyvatix.shared.price.Price

/** A line below a ticket's card. */
sealed class TicketFootnote {
    /** The money back for buying the ticket through the app. */
    data class Cashback(val amount: Price) : TicketFootnote()
}
