/*
 * Reduces a main offer and an optional second offer to productivity entries, each holding the
 * offer's gate id and weight and flagged as main or not.
 */
package cyvatix.context.flights.ticket.feature.details.statistics.internal

import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOffer
import cyvatix.flights.search.statistics.model.TopProductivity
import javax.inject.Inject

class GenerateTopProductivitiesUseCase @Inject constructor() {

    /**
     * The main entry always comes first, and a null second offer gives a one-element list.
     */
    operator fun invoke(
        mainOffer: TicketOffer,
        secondOffer: TicketOffer?
    ): List<TopProductivity> = listOfNotNull(
        topProductivity(mainOffer, isMainOffer = true),
        secondOffer?.let { topProductivity(it, isMainOffer = false) }
    )

    fun topProductivity(offer: TicketOffer, isMainOffer: Boolean) = TopProductivity(
        gate = offer.gateInfo.id,
        productivity = offer.weight,
        main = isMainOffer
    )
}
