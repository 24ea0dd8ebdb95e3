/*
 * Keeps one in-memory MutableStateFlow per ticket sign. set publishes a result into that flow, and
 * observe hands back the same flow, so observers see the latest value for that sign. Entries are
 * created on first use by either call and are not removed here.
 */
package cyvatix.context.flights.ticket.shared.service.data.datasource

import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.shared.service.domain.datasource.TicketBletDataSource
import cyvatix.context.flights.ticket.shared.service.domain.model.TicketBlet
import cyvatix.shared.asyncresult.AsyncResult
import cyvatix.shared.asyncresult.Uninitialized
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class TicketBletDataSourceImpl : TicketBletDataSource {

	val storage: MutableMap<TicketSign, MutableStateFlow<AsyncResult<TicketBlet>>>
		by lazy { mutableMapOf() }

	override suspend fun set(ticketSign: TicketSign, ticket: AsyncResult<TicketBlet>) {
		// A new flow is seeded with the value itself. The following emit then repeats an equal
		// value, which a StateFlow does not re-deliver.
		val flow = storage.getOrPut(ticketSign) { MutableStateFlow(ticket) }
		flow.emit(ticket)
	}

	override suspend fun observe(ticketSign: TicketSign): Flow<AsyncResult<TicketBlet>> {
		// Observing before any set creates the flow at Uninitialized. A later set reuses that same
		// flow, so the observer receives the update.
		return storage.getOrPut(ticketSign) { MutableStateFlow(Uninitialized) }
	}
}
