package cyvatix.context.flights.ticket.shared.adapter

import cyvatix.context.flights.ticket.shared.details.model.params.TicketOpenSource

/** The carrier's directs schedule is shown for a ticket opened from its search's results list. */
class CheckIfDirectsScheduleAvailableUseCase {
    operator fun invoke(source: TicketOpenSource): Boolean = source is TicketOpenSource.ListSource
}
