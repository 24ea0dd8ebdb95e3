/*
 * Narrows a list of candidate tickets to upsell options for a target ticket under a given offer
 * type. Each candidate must pass a baggage check and then the injected price, duration, rating and
 * price-delta filters against the target. The survivors go through the duration-range reduction
 * and come back sorted by duration.
 */
package cyvatix.context.flights.ticket.shared.adapter.v2.features.upsale.usecase

import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.ticket.shared.adapter.v2.features.upsale.usecase.filter.FilterByDurationRangeUseCase
import cyvatix.context.flights.ticket.shared.adapter.v2.features.upsale.usecase.filter.FilterByDurationUseCase
import cyvatix.context.flights.ticket.shared.adapter.v2.features.upsale.usecase.filter.FilterByPriceDeltaUseCase
import cyvatix.context.flights.ticket.shared.adapter.v2.features.upsale.usecase.filter.FilterByPriceUseCase
import cyvatix.context.flights.ticket.shared.adapter.v2.features.upsale.usecase.filter.FilterByRatingUseCase
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOfferType

class GetUpsaleTicketsUseCase(
    val filterByPrice: FilterByPriceUseCase,
    val filterByPriceDelta: FilterByPriceDeltaUseCase,
    val filterByDuration: FilterByDurationUseCase,
    val filterByDurationRange: FilterByDurationRangeUseCase,
    val filterByRating: FilterByRatingUseCase
) {

    operator fun invoke(target: Ticket, candidates: List<Ticket>, offerType: TicketOfferType): List<Ticket> {
        // The && chain short-circuits left to right, so a candidate rejected by the baggage check
        // never reaches the injected filters. When nothing survives, takeIf yields null and
        // orEmpty returns an empty list without calling filterByDurationRange. Otherwise that
        // result is ordered by ascending duration, shortest first.
        return candidates
            .filter { flight: Ticket ->
                filterHasBaggage(flight, offerType) &&
                    filterByPrice(target, flight, offerType) &&
                    filterByDuration(target, flight) &&
                    filterByRating(target, flight) &&
                    filterByPriceDelta(target, flight, offerType)
            }
            .takeIf { it.isNotEmpty() }
            ?.let { filteredFlights ->
                filterByDurationRange(filteredFlights, offerType)
                    .sortedBy(Ticket::duration)
            }
            .orEmpty()
    }

    /**
     * Candidates without baggage data pass only when the offer type is MAIN.
     */
    fun filterHasBaggage(
        candidate: Ticket,
        offerType: TicketOfferType
    ): Boolean {
        return offerType == TicketOfferType.MAIN || candidate.proposals.baggage != null
    }
}
