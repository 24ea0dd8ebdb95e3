/*
 * Stores a ticket's sharing params under its ticket sign for the sharing sheet to read; a second
 * put for the same sign replaces the first.
 */
package cyvatix.context.flights.ticket.feature.sharing.domain.usecase.params

import cyvatix.context.flights.ticket.feature.sharing.TicketSharingParams
import cyvatix.context.flights.ticket.feature.sharing.domain.repository.TicketSharingParamsRepository

class PutTicketSharingParamsUseCase(private val repository: TicketSharingParamsRepository) {
    operator fun invoke(params: TicketSharingParams) = repository.put(params)
}
