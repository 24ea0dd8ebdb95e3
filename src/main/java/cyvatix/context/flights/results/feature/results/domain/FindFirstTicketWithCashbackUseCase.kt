/*
 * Returns the first ticket, in list order, whose main proposal has a cashback with a positive
 * forAll amount, or null if none does.
 */
package cyvatix.context.flights.results.feature.results.domain

import cyvatix.context.flights.general.shared.engine.model.Ticket

class FindFirstTicketWithCashbackUseCase {
    operator fun invoke(tickets: List<Ticket>): Ticket? = tickets.find { ticket ->
        val cashback = ticket.proposals.main.cashback
        if (cashback == null) {
            false
        } else {
            cashback.amount.forAll > 0
        }
    }
}
