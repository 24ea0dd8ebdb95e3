package cyvatix.context.flights.ticket.shared.adapter.v2.usecase

import cyvatix.shared.price.Price

/** A ticket's price (default currency) in the user's currency, rounded to whole units. */
fun interface ConvertAndRoundTicketPriceUseCase {
    operator fun invoke(price: Price): Price
}
