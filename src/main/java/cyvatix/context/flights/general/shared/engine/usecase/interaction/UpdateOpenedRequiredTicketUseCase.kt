package cyvatix.context.flights.general.shared.engine.usecase.interaction

import cyvatix.context.flights.general.shared.engine.model.RequiredTicketReason
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.general.shared.engine.usecase.requiredticket.AddRequiredTicketUseCase

/** Keeps the ticket that a screen shows in its search's results, whatever the filters, while the screen is open. */
class UpdateOpenedRequiredTicketUseCase(private val addRequiredTicket: AddRequiredTicketUseCase) {
    operator fun invoke(searchSign: SearchSign, ticketSign: TicketSign) {
        addRequiredTicket(searchSign, ticketSign, RequiredTicketReason.SCREEN_OPENED)
    }
}
