package cyvatix.context.flights.ticket.shared.adapter.v2.features.upsale.usecase.filter

import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.usecase.result.tickets.ExtractMinPriceTicketUseCase

/** The cheapest of the tickets whose time on the way falls in the range; null when none does. */
class ExtractMinPriceTicketInDurationRangeUseCase(private val extractMinPriceTicket: ExtractMinPriceTicketUseCase) {
    operator fun invoke(tickets: List<Ticket>, range: DurationRange): Ticket? =
        extractMinPriceTicket(tickets.filter { it.duration in range })
}
