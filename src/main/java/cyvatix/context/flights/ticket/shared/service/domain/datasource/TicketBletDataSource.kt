package cyvatix.context.flights.ticket.shared.service.domain.datasource

import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.shared.service.domain.model.TicketBlet
import cyvatix.shared.asyncresult.AsyncResult
import kotlinx.coroutines.flow.Flow

/** The last known state of each ticket asked of the ticket service. */
interface TicketBletDataSource {
    suspend fun set(ticketSign: TicketSign, ticket: AsyncResult<TicketBlet>)
    suspend fun observe(ticketSign: TicketSign): Flow<AsyncResult<TicketBlet>>
}
