/*
 * Rewrites the required-tickets list of one search so that the given ticket's entry moves from
 * SELECTED_AND_NEED_TO_OPEN to SELECTED, and leaves every other entry as it is.
 */
package cyvatix.context.flights.general.shared.engine.usecase.selectedticket

import cyvatix.context.flights.general.shared.engine.model.RequiredTicket
import cyvatix.context.flights.general.shared.engine.model.RequiredTicketReason
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.general.shared.engine.repository.RequiredTicketsRepository

/** A selected ticket that waited to be opened stays selected once it has been. */
class SetSelectedTicketHasBeenOpenedUseCase(private val repository: RequiredTicketsRepository) {
    operator fun invoke(searchSign: SearchSign, ticketSign: TicketSign) {
        // The whole list is read and written back in one set call, keeping its order and length.
        repository.set(searchSign, repository.get(searchSign).map {
            // An entry for the same ticket with any other reason is kept unchanged.
            if (it.sign == ticketSign && it.reason == RequiredTicketReason.SELECTED_AND_NEED_TO_OPEN) {
                RequiredTicket(ticketSign, RequiredTicketReason.SELECTED)
            } else {
                it
            }
        })
    }
}
