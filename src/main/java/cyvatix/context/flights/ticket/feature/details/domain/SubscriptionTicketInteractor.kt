package cyvatix.context.flights.ticket.feature.details.domain

import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.feature.details.data.TicketDataSource
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.ChangeCurrentTicketUseCase

/** The ticket of a price subscription: shown from the subscription's tickets, and followed until the user stops. */
class SubscriptionTicketInteractor(
    private val ticketDataSource: TicketDataSource,
    private val changeCurrentTicket: ChangeCurrentTicketUseCase,
) {
    fun loadTicket() = changeCurrentTicket()

    fun isSubscribed(sign: TicketSign): Boolean = ticketDataSource.get(sign) != null

    fun unsubscribe(sign: TicketSign) = ticketDataSource.remove(sign)
}
