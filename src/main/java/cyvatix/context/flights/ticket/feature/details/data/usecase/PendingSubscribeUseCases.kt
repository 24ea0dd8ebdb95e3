package cyvatix.context.flights.ticket.feature.details.data.usecase

import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.feature.details.data.SubscribeTicketPendingRepository

/** Takes the pending subscription, if it is the one of [ticketSign]; it is cleared either way. */
class GetAndTogglePendingSubscribeToTicketUseCase(private val repository: SubscribeTicketPendingRepository) {
    operator fun invoke(ticketSign: TicketSign): Boolean {
        val pending = repository.get()
        repository.set(null)
        return pending == ticketSign
    }
}

class SetPendingSubscribeToTicketUseCase(private val repository: SubscribeTicketPendingRepository) {
    operator fun invoke(ticketSign: TicketSign) = repository.set(ticketSign)
}
