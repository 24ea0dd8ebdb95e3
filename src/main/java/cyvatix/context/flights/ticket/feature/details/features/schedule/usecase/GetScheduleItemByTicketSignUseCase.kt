package cyvatix.context.flights.ticket.feature.details.features.schedule.usecase

import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketDirectsSchedule.ScheduleItem

/** The schedule's ticket that the user tapped, among the departures and returns; null when it is not there. */
class GetScheduleItemByTicketSignUseCase {
    operator fun invoke(ticket: Ticket, sign: TicketSign): ScheduleItem? =
        ticket.directsSchedule?.let { it.departures + it.returns }?.firstOrNull { it.ticketSign == sign }
}
