/*
 * Writes required tickets to RequiredTicketsRepository: one use case adds a single ticket with its
 * reason, and the other copies an old search's required tickets into a restarted search.
 */
package cyvatix.context.flights.general.shared.engine.usecase.requiredticket

import cyvatix.context.flights.general.shared.engine.model.RequiredTicketReason
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.general.shared.engine.repository.RequiredTicketsRepository

class AddRequiredTicketUseCase(private val requiredTicketsRepository: RequiredTicketsRepository) {
    operator fun invoke(searchSign: SearchSign, ticketSign: TicketSign, reason: RequiredTicketReason) {
        requiredTicketsRepository.add(searchSign, ticketSign, reason)
    }
}

/** Keeps the old search's required tickets in the restarted one. */
class MigrateRequiredTicketsToNewSearchUseCase(private val requiredTicketsRepository: RequiredTicketsRepository) {
    operator fun invoke(oldSign: SearchSign, newSign: SearchSign) {
        // Does nothing when the old search has no stored list, and adds to what the new search
        // already holds rather than replacing it with set.
        requiredTicketsRepository.getOrNull(oldSign)?.let { requiredTicketsRepository.add(newSign, it) }
    }
}
