/*
 * Marks as opened every ticket of a search that is selected and still needs opening. Each matching
 * ticket's sign is handed to the single-ticket use case.
 */
package cyvatix.context.flights.general.shared.engine.usecase.selectedticket

import cyvatix.context.flights.general.shared.engine.model.RequiredTicketReason
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.usecase.requiredticket.GetRequiredTicketsOrNullUseCase

class SetAllSelectedTicketsHaveBeenOpenedUseCase(
    private val getRequiredTickets: GetRequiredTicketsOrNullUseCase,
    private val setSelectedTicketHasBeenOpened: SetSelectedTicketHasBeenOpenedUseCase,
) {

    operator fun invoke(searchSign: SearchSign) {
        // A null list skips all the work, and an empty filter result makes no calls. The loop runs
        // over the new list that filter builds.
        getRequiredTickets(searchSign)
            ?.filter { it.reason == RequiredTicketReason.SELECTED_AND_NEED_TO_OPEN }
            ?.forEach { ticket ->
                setSelectedTicketHasBeenOpened(searchSign, ticket.sign)
            }
    }
}
