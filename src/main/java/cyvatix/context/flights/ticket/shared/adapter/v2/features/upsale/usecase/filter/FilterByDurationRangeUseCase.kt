/*
 * Keeps a few tickets spread across duration, each cheaper than the one kept before it. A base
 * range from calculateDurationRange is shifted by 0 to 3 thirds of its length, the cheapest ticket
 * of each shifted window is taken, and isCheaperThan decides which are kept.
 */
package cyvatix.context.flights.ticket.shared.adapter.v2.features.upsale.usecase.filter

import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.usecase.result.tickets.ExtractMinPriceTicketUseCase
import cyvatix.context.flights.ticket.shared.adapter.v2.features.upsale.usecase.price
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOfferType

class FilterByDurationRangeUseCase(
    val calculateDurationRange: CalculateDurationRangeUseCase,
    val extractMinPriceTicketInDurationRange: ExtractMinPriceTicketInDurationRangeUseCase,
    val extractMinPriceTicket: ExtractMinPriceTicketUseCase
) {

    operator fun invoke(
        tickets: List<Ticket>,
        offerType: TicketOfferType
    ): List<Ticket> {
        val durationRange = calculateDurationRange(tickets)
        // Offsets 0..3 give four windows; a window with no ticket yields null and is dropped by
        // mapNotNull.
        val step = durationRange.length.dividedBy(3L)
        val filteredTickets = ArrayList<Ticket>()

        // Keep a ticket only if it is cheaper than every ticket already kept
        (0L..3L)
            .map { durationRange.plus(step.multipliedBy(it)) }
            .mapNotNull { extractMinPriceTicketInDurationRange(tickets, it) }
            .filterTo(filteredTickets) { ticket ->
                ticket.isCheaperThan(
                    others = filteredTickets,
                    offerType = offerType
                )
            }
        // Picks arrive in falling price order, so reversing gives cheapest first: window minima
        // 300, 250, 280, 200 keep 300, 250, 200 and return 200, 250, 300.
        filteredTickets.reverse()
        return filteredTickets
    }

    fun Ticket.isCheaperThan(
        others: List<Ticket>,
        offerType: TicketOfferType
    ): Boolean {
        if (others.isEmpty()) return true
        val minPriceTicket = extractMinPriceTicket(others) ?: return true

        return price(offerType) < minPriceTicket.price(offerType)
    }

    companion object
}
