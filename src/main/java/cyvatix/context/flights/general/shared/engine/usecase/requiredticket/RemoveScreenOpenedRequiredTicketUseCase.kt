/*
 * Drops a ticket's screen-opened requirement from a search's required tickets. It looks up a
 * matching entry first and removes it only if one exists.
 */
package cyvatix.context.flights.general.shared.engine.usecase.requiredticket

import cyvatix.context.flights.general.shared.engine.model.RequiredTicketReason
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.general.shared.engine.repository.RequiredTicketsRepository

class RemoveScreenOpenedRequiredTicketUseCase(private val requiredTicketsRepository: RequiredTicketsRepository) {
    operator fun invoke(searchSign: SearchSign, ticketSign: TicketSign) {
        // The search may have no list or no SCREEN_OPENED entry for this sign. In either case the
        // lookup gives null and the repository is left untouched.
        val requiredTicket = requiredTicketsRepository.getOrNull(searchSign)
            ?.find { it.sign == ticketSign && it.reason == RequiredTicketReason.SCREEN_OPENED }
        if (requiredTicket != null) {
            // The reason is passed on, so the call names the SCREEN_OPENED entry rather than every
            // entry for the ticket.
            requiredTicketsRepository.remove(searchSign, requiredTicket.sign, RequiredTicketReason.SCREEN_OPENED)
        }
    }
}
