package cyvatix.context.flights.ticket.shared.details.model.domain.usecase

import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket

/** Replaces the shown ticket with a changed one (another offer chosen, the bank cards filtered). */
fun interface UpdateTicketUseCase {
    operator fun invoke(update: (Ticket) -> Ticket)
}
