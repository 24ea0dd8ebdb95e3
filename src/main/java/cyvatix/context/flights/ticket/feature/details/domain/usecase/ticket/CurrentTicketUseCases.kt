/*
 * Wraps TicketDataRepository in small use cases that read, observe and check the screen's ticket,
 * and one that loads the ticket named by the screen's TicketInitialParams.
 * ChangeCurrentTicketUseCase combines the two readers so that it does not reload a ticket the
 * repository already holds.
 */
package cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket

import cyvatix.context.flights.ticket.feature.details.data.TicketDataRepository
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.context.flights.ticket.shared.details.model.params.TicketInitialParams
import cyvatix.shared.asyncresult.AsyncResult
import cyvatix.shared.asyncresult.Success
import kotlinx.coroutines.flow.Flow

class GetCurrentTicketUseCaseImpl(private val repository: TicketDataRepository) {
    operator fun invoke(): AsyncResult<Ticket> = repository.get()
}

class ObserveCurrentTicketUseCase(private val repository: TicketDataRepository) {
    operator fun invoke(): Flow<AsyncResult<Ticket>> = repository.observe()
}

class HasCurrentTicketUseCase(private val repository: TicketDataRepository) {
    /**
     * True only for a Success result; any other AsyncResult counts as having no ticket.
     */
    operator fun invoke(): Boolean = repository.get() is Success
}

/** Makes the screen's ticket the one it was opened for, loading it unless it is shown already. */
class ChangeCurrentTicketUseCase(
    private val repository: TicketDataRepository,
    private val getCurrentTicket: GetCurrentTicketUseCaseImpl,
    private val hasCurrentTicket: HasCurrentTicketUseCase,
    private val initialParams: TicketInitialParams,
) {
    operator fun invoke() {
        // Loads when no Success is held or when the held ticket's sign differs from
        // initialParams.ticketSign. For example, holding ticket A on a screen opened for B loads
        // B, while holding B does nothing.
        if (!hasCurrentTicket() || getCurrentTicket()()?.sign != initialParams.ticketSign) repository.load(initialParams)
    }
}
