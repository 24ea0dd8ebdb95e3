/*
 * Adapts the ticket screen's current-ticket use cases to the proposals feature's interfaces. Each
 * implementation forwards invoke to the use case it wraps and returns that result unchanged, so
 * both features read the same ticket.
 */
package cyvatix.context.flights.ticket.feature.details.data.usecase

import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.GetCurrentTicketUseCaseImpl
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.ObserveCurrentTicketUseCase
import cyvatix.context.flights.ticket.feature.proposals.domain.GetTicketUseCase
import cyvatix.context.flights.ticket.feature.proposals.domain.ObserveTicketUseCase

/** The agencies list reads the ticket screen's ticket. */
class GetTicketUseCaseImpl(private val getCurrentTicket: GetCurrentTicketUseCaseImpl) : GetTicketUseCase {
    /**
     * The wrapped use case is the concrete class, so anything passed in must be that class or a
     * subclass of it.
     */
    override fun invoke() = getCurrentTicket()
}

class ObserveTicketUseCaseImpl(private val observeCurrentTicket: ObserveCurrentTicketUseCase) : ObserveTicketUseCase {
    override fun invoke() = observeCurrentTicket()
}
