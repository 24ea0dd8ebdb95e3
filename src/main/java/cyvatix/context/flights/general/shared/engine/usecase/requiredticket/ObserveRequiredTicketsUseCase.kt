/*
 * Exposes the repository's stream of a search's required tickets; each emission is a whole List of
 * RequiredTicket rather than a single added or removed ticket.
 */
package cyvatix.context.flights.general.shared.engine.usecase.requiredticket

import cyvatix.context.flights.general.shared.engine.model.RequiredTicket
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.repository.RequiredTicketsRepository
import io.reactivex.Observable

class ObserveRequiredTicketsUseCase(private val repository: RequiredTicketsRepository) {
    operator fun invoke(searchSign: SearchSign): Observable<List<RequiredTicket>> = repository.observe(searchSign)
}
