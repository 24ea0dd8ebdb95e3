/*
 * Finds the cheapest offer sold through the gates named by the downgrade options. If no options
 * are returned, the result is null.
 */
package cyvatix.context.flights.ticket.feature.details.features.downgrade

import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketBaggage
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOffer
import cyvatix.flights.search.gatesdowngrade.usecase.GetGatesDowngradeOptionsUseCase

class GetCheapestDowngradedOfferUseCase(
    private val getGatesDowngradeOptions: GetGatesDowngradeOptionsUseCase
) {

    operator fun invoke(allOffers: List<TicketOffer>, isBaggageSelected: Boolean): TicketOffer? {
        val gatesIds = getGatesDowngradeOptions()?.gates ?: return null

        // Only offers whose gate id is in the options list are kept. When baggage is selected,
        // offers without included baggage are also dropped. If nothing is left, minByOrNull
        // returns null.
        return allOffers
            .filter { it.gateInfo.id in gatesIds }
            .filter { if (isBaggageSelected) it.baggage is TicketBaggage.Included else true }
            .minByOrNull { it.unifiedPrice }
    }
}
