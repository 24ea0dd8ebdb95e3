package cyvatix.context.flights.ticket.feature.details.features.downgrade

import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOffer
import cyvatix.flights.search.gatesdowngrade.usecase.GetGatesDowngradeOptionsUseCase

/** Whether the ticket's shown offer is sold by a gate that the results put below the others. */
class IsSelectedOfferFromDowngradedGateUseCase(private val getGatesDowngradeOptions: GetGatesDowngradeOptionsUseCase) {
    operator fun invoke(ticket: Ticket): Boolean =
        getGatesDowngradeOptions()?.gates?.contains(ticket.selectedOffer.gateInfo.id) == true
}

/**
 * The downgraded gate's offer that the screen offers besides the shown one: the cheapest, when the
 * shown offer is not itself a downgraded gate's and the downgraded one costs less.
 */
class GetOverriddenDowngradedOfferUseCase(
    private val getCheapestDowngradedOffer: GetCheapestDowngradedOfferUseCase,
    private val isSelectedOfferFromDowngradedGate: IsSelectedOfferFromDowngradedGateUseCase,
) {
    operator fun invoke(ticket: Ticket): TicketOffer? {
        if (isSelectedOfferFromDowngradedGate(ticket)) return null
        return getCheapestDowngradedOffer(ticket.allOffers, ticket.isBaggageSelected)
            ?.takeIf { it.unifiedPrice < ticket.selectedOffer.unifiedPrice }
    }
}
