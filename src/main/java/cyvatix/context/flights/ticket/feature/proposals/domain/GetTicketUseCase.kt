package cyvatix.context.flights.ticket.feature.proposals.domain

import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.shared.asyncresult.AsyncResult

/** The ticket that the agencies list is of, as it stands now. */
fun interface GetTicketUseCase {
    operator fun invoke(): AsyncResult<Ticket>
}
