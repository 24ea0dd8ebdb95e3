package cyvatix.context.flights.general.shared.engine.usecase.result.tickets

import cyvatix.context.flights.general.shared.engine.model.Ticket

/**
 * Creates list of tickets that have baggage proposals
 */
class ExtractBaggageTicketsUseCase {
    operator fun invoke(tickets: List<Ticket>): List<Ticket> {
        // Keeps input order; tickets whose baggage proposal is null are dropped.
        return tickets.filter { it.proposals.baggage != null }
    }
}
