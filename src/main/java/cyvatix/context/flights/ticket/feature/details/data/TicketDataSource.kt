package cyvatix.context.flights.ticket.feature.details.data

import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import java.util.concurrent.ConcurrentHashMap

/** The tickets of the user's price subscriptions, as their last update left them, by sign. */
class TicketDataSource {
    private val tickets = ConcurrentHashMap<TicketSign, Ticket>()

    fun get(sign: TicketSign): Ticket? = tickets[sign]

    fun put(ticket: Ticket) {
        tickets[ticket.sign] = ticket
    }

    fun remove(sign: TicketSign) {
        tickets.remove(sign)
    }
}
