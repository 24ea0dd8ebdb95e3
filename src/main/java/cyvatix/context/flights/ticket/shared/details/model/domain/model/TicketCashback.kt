package cyvatix.context.flights.ticket.shared.details.model.domain.model

import cyvatix.shared.price.Price

/** Money back on an offer. */
data class TicketCashback(val price: Price) {
    val amount: Price get() = price
}
