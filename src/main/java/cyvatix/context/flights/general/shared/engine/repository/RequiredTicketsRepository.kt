/*
 * Declares a store of required tickets kept per search sign, each ticket tied to a reason; lists
 * can be created, read, replaced, added to, observed and recycled, and single tickets can be
 * removed by ticket and reason.
 */
package cyvatix.context.flights.general.shared.engine.repository

import cyvatix.context.flights.general.shared.engine.model.RequiredTicket
import cyvatix.context.flights.general.shared.engine.model.RequiredTicketReason
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import io.reactivex.Observable

interface RequiredTicketsRepository {
    fun create(searchSign: SearchSign)
    fun get(searchSign: SearchSign): List<RequiredTicket>
    fun set(searchSign: SearchSign, requiredTickets: List<RequiredTicket>)
    /**
     * Returns null when nothing is stored for the sign, where [get] must return a list;
     * MigrateRequiredTicketsToNewSearchUseCase skips the copy on that null.
     */
    fun getOrNull(searchSign: SearchSign): List<RequiredTicket>?
    fun add(searchSign: SearchSign, ticketSign: TicketSign, reason: RequiredTicketReason)
    /**
     * Adds a whole list at once, the form used to carry tickets into a restarted search.
     */
    fun add(searchSign: SearchSign, requiredTickets: List<RequiredTicket>)
    fun recycle(searchSign: SearchSign)
    fun observe(searchSign: SearchSign): Observable<List<RequiredTicket>>
    fun remove(searchSign: SearchSign, ticketSign: TicketSign, ticketReason: RequiredTicketReason)
}
