/*
 * Keeps a list of required tickets for each search sign in a data source. Every write replaces the
 * whole list instead of changing it in place. create stores an empty list so that get and both add
 * methods, which read the current list, have a list to build on. getOrNull is for callers that
 * cannot be sure the list was created. recycle and observe pass straight through to the data
 * source.
 */
package cyvatix.context.flights.general.shared.engine.impl.data.internal.repository

import cyvatix.context.flights.general.shared.engine.impl.data.datasource.RequiredTicketsDataSource
import cyvatix.context.flights.general.shared.engine.model.RequiredTicket
import cyvatix.context.flights.general.shared.engine.model.RequiredTicketReason
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.general.shared.engine.repository.RequiredTicketsRepository
import io.reactivex.Observable

class RequiredTicketsRepositoryImpl(
    private val dataSource: RequiredTicketsDataSource
) : RequiredTicketsRepository {

    override fun create(searchSign: SearchSign) {
        // Call this before get, add or remove, because those read the existing entry.
        dataSource[searchSign] = ArrayList()
    }

    override fun get(searchSign: SearchSign): List<RequiredTicket> =
        dataSource[searchSign]

    override fun set(searchSign: SearchSign, requiredTickets: List<RequiredTicket>) {
        dataSource[searchSign] = requiredTickets
    }

    override fun getOrNull(searchSign: SearchSign): List<RequiredTicket>? =
        dataSource.getOrNull(searchSign)

    override fun add(
        searchSign: SearchSign,
        ticketSign: TicketSign,
        reason: RequiredTicketReason
    ) {
        // plus builds a new list that is written back. Duplicates are not checked, so adding the
        // same sign and reason twice stores two entries.
        dataSource[searchSign] = dataSource[searchSign] + RequiredTicket(ticketSign, reason)
    }

    override fun add(
        searchSign: SearchSign,
        requiredTickets: List<RequiredTicket>
    ) {
        dataSource[searchSign] = dataSource[searchSign] + requiredTickets
    }

    override fun recycle(searchSign: SearchSign) {
        dataSource.recycle(searchSign)
    }

    override fun observe(searchSign: SearchSign): Observable<List<RequiredTicket>> {
        return dataSource.observe(searchSign)
    }

    override fun remove(
        searchSign: SearchSign,
        ticketSign: TicketSign,
        ticketReason: RequiredTicketReason
    ) {
        dataSource.set(
            searchSign = searchSign,
            value = dataSource.get(searchSign).filterNot {
                // An entry is dropped only when both sign and reason match. Every matching entry
                // is removed, including duplicates.
                it.sign == ticketSign && it.reason == ticketReason
            }
        )
    }
}
