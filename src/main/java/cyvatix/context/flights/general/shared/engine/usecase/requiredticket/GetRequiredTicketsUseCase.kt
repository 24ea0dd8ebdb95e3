/*
 * Reads a search's required tickets through the repository's non-null get;
 * GetRequiredTicketsOrNullUseCase is the form that returns null when none are stored.
 */
package cyvatix.context.flights.general.shared.engine.usecase.requiredticket

import cyvatix.context.flights.general.shared.engine.model.RequiredTicket
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.repository.RequiredTicketsRepository

class GetRequiredTicketsUseCase(private val repository: RequiredTicketsRepository) {
    operator fun invoke(searchSign: SearchSign): List<RequiredTicket> = repository.get(searchSign)
}
