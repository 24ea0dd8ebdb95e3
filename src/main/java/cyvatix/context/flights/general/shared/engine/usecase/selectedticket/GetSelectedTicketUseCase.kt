/*
 * Derives a search's selected ticket from its required tickets, turning the matching entry's sign
 * and reason into a SelectedTicket.
 */
package cyvatix.context.flights.general.shared.engine.usecase.selectedticket

import cyvatix.context.flights.general.shared.engine.model.RequiredTicketReason
import cyvatix.context.flights.general.shared.engine.model.SelectedTicket
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.usecase.requiredticket.GetRequiredTicketsUseCase

class GetSelectedTicketUseCase(
    private val getRequiredTickets: GetRequiredTicketsUseCase
) {

    /**
     * Returns null when no required ticket has either selected reason.
     */
    operator fun invoke(searchSign: SearchSign): SelectedTicket? {
        // Only the first matching entry is used, and any later selected entries are ignored.
        return getRequiredTickets(searchSign).find {
            // A SELECTED entry gives needToOpen false, while a SELECTED_AND_NEED_TO_OPEN entry
            // gives needToOpen true.
            it.reason == RequiredTicketReason.SELECTED || it.reason == RequiredTicketReason.SELECTED_AND_NEED_TO_OPEN
        }?.let { requiredTicket ->
            SelectedTicket(
                sign = requiredTicket.sign,
                needToOpen = requiredTicket.reason == RequiredTicketReason.SELECTED_AND_NEED_TO_OPEN,
            )
        }
    }
}
