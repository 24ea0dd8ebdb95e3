package cyvatix.context.flights.ticket.feature.proposals.domain

import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.shared.asyncresult.AsyncResult
import kotlinx.coroutines.flow.Flow

/** The ticket that the agencies list is of, and each change of it. */
fun interface ObserveTicketUseCase {
    operator fun invoke(): Flow<AsyncResult<Ticket>>
}
