package cyvatix.context.flights.ticket.feature.details.data

import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.context.flights.ticket.shared.details.model.params.TicketInitialParams
import cyvatix.shared.asyncresult.AsyncResult
import cyvatix.shared.asyncresult.Fail
import cyvatix.shared.asyncresult.Success
import cyvatix.shared.asyncresult.Uninitialized
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The ticket that one ticket screen shows, as it loads and changes. [loadTicket] reads a ticket of a
 * search by its sign (null when the search has no such ticket).
 */
class TicketDataRepository(private val loadTicket: (searchSign: String, ticketSign: TicketSign) -> Ticket?) {

    private val state = MutableStateFlow<AsyncResult<Ticket>>(Uninitialized)

    fun get(): AsyncResult<Ticket> = state.value

    fun observe(): Flow<AsyncResult<Ticket>> = state

    fun set(ticket: Ticket) {
        state.value = Success(ticket)
    }

    fun load(params: TicketInitialParams) {
        state.value = loadTicket(params.searchSign, params.ticketSign)?.let { Success(it) }
            ?: Fail(NoSuchElementException("No ticket ${params.ticketSign.origin} in search ${params.searchSign}"))
    }
}
