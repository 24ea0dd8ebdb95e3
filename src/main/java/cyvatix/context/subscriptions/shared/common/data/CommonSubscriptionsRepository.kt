package cyvatix.context.subscriptions.shared.common.data

import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/** The tickets whose prices the user follows, by ticket sign, as the screens show them. */
class CommonSubscriptionsRepository {
    private val tickets = MutableStateFlow<Set<TicketSign>>(emptySet())

    val subscribedTickets: StateFlow<Set<TicketSign>> get() = tickets

    fun setSubscribed(ticketSign: TicketSign, isSubscribed: Boolean) {
        tickets.update { if (isSubscribed) it + ticketSign else it - ticketSign }
    }
}
