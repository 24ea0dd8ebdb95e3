/*
 * Keeps, in input order, the tickets that are direct and have a single carrier both overall and
 * within each segment.
 */
package cyvatix.context.flights.general.shared.engine.usecase.result.tickets

import cyvatix.context.flights.general.shared.engine.model.Ticket

class ExtractDirectSingleCarrierTicketsUseCase {
    operator fun invoke(tickets: List<Ticket>): List<Ticket> {
        // Failing any one of the three flags drops the ticket.
        return tickets.filter { ticket ->
            ticket.isDirect && ticket.isSingleCarrierPerSegment && ticket.isSingleCarrier
        }
    }
}
