/*
 * Switches the current ticket between its main offer and its baggage offer by writing a copy of
 * the ticket, with the new selected type, to the repository.
 */
package cyvatix.context.flights.ticket.feature.details.features.offer.usecase

import cyvatix.context.flights.ticket.feature.details.data.TicketDataRepository
import cyvatix.context.flights.ticket.feature.details.domain.usecase.ticket.GetCurrentTicketUseCaseImpl
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOfferType

/** Makes the ticket show its main offer or its offer with baggage. */
class SelectOfferTypeUseCase(
    private val getCurrentTicket: GetCurrentTicketUseCaseImpl,
    private val repository: TicketDataRepository,
) {
    operator fun invoke(type: TicketOfferType) {
        // Without a current ticket there is nothing to switch.
        val ticket = getCurrentTicket()() ?: return
        // Writes only on a change, so choosing the type already shown leaves the repository
        // untouched.
        if (ticket.selectedOfferType != type) repository.set(ticket.copy(selectedOfferType = type))
    }
}
