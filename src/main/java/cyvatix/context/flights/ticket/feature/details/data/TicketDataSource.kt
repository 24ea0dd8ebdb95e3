package cyvatix.context.flights.ticket.feature.details.data

import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The tickets of the user's price subscriptions, as their last update left them, by sign. */
class TicketDataSource {
    private val tickets = MutableStateFlow<Map<TicketSign, Ticket>>(emptyMap())

    val all: StateFlow<Map<TicketSign, Ticket>> get() = tickets

    fun get(sign: TicketSign): Ticket? = tickets.value[sign]

    fun put(ticket: Ticket) {
        tickets.value = tickets.value + (ticket.sign to ticket)
    }

    fun remove(sign: TicketSign) {
        tickets.value = tickets.value - sign
    }
}
