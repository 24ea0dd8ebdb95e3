/*
 * Maps ticket DTOs in order, one Ticket each, with the per-ticket conversion supplied by the
 * caller so shared lookups stay bound outside.
 */
package cyvatix.context.flights.general.shared.engine.impl.processing.internal.mapper

import cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.TicketDto
import cyvatix.context.flights.general.shared.engine.model.Ticket

internal object TicketsMapper {
  fun map(
    dto: List<TicketDto>,
    ticketMapper: (ticketDto: TicketDto) -> Ticket
  ): List<Ticket> = dto.map { ticketMapper(it) }
}
