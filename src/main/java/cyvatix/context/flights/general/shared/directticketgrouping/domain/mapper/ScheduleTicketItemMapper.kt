/*
 * Builds one schedule row from a ticket. The departure time is the first flight's local clock
 * time, the return time is supplied by the caller, and prices come from the main proposal and the
 * baggage proposal, if there is one.
 */
package cyvatix.context.flights.general.shared.directticketgrouping.domain.mapper

import cyvatix.context.flights.general.shared.directticketgrouping.domain.model.DirectTicketsSchedule
import cyvatix.context.flights.general.shared.engine.model.Ticket
import java.time.LocalTime

internal object ScheduleTicketItemMapper {

  fun ScheduleTicketItem(ticket: Ticket, returnTime: LocalTime?): DirectTicketsSchedule.ScheduleTicketItem {
    return DirectTicketsSchedule.ScheduleTicketItem(
      ticketSign = ticket.signature,
      departureTime = ticket.allFlights.first().departureDateTime.toLocalTime(),
      returnTime = returnTime,
      unifiedPrice = ticket.proposals.main.unifiedPrice,
      baggageUnifiedPrice = ticket.proposals.baggage?.unifiedPrice,
    )
  }
}
