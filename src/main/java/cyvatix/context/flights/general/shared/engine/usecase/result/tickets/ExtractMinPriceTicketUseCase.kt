package cyvatix.context.flights.general.shared.engine.usecase.result.tickets

import cyvatix.context.flights.general.shared.engine.model.Ticket

class ExtractMinPriceTicketUseCase {
    /** The ticket whose main proposal is cheapest; the first of equals; null for no tickets. */
    operator fun invoke(tickets: List<Ticket>): Ticket? = tickets.minByOrNull { it.proposals.main.unifiedPrice }
}
