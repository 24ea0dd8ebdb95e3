/*
 * Accepts a candidate only when its price exceeds the target's by no more than an allowed share of
 * the candidate's own price. The share is chosen from the candidate's price band.
 */
package cyvatix.context.flights.ticket.shared.adapter.v2.features.upsale.usecase.filter

import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.ticket.shared.adapter.v2.features.upsale.usecase.price
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOfferType

class FilterByPriceDeltaUseCase {

    operator fun invoke(target: Ticket, candidate: Ticket, offerType: TicketOfferType): Boolean {
        return candidate.priceDeltaInRange(
            target = target,
            offerType = offerType
        )
    }

    /*
     * Returns 'true' if price difference ('candidate price'-'target price') does not exceed
     * the allowed share of 'candidate price'; the share shrinks as the price grows
     */
    fun Ticket.priceDeltaInRange(target: Ticket, offerType: TicketOfferType): Boolean {
        val candidatePrice = this.price(offerType)
        val priceDelta = candidatePrice - target.price(offerType)

        // Bands are tested in order and their bounds overlap, so a boundary price takes the
        // earlier band: exactly 10,000 allows 50%. Example: a candidate at 15,000 against a target
        // at 11,000 gives a delta of 4,000, above the 3,750 limit, and fails.
        return when (this.price(offerType).perUnit.toDouble()) {
            in 0.0..5_000.0 -> priceDelta <= candidatePrice

            // 50 %
            in 5_000.0..10_000.0 -> priceDelta <= (candidatePrice * 0.5)

            // 25 %
            in 10_000.0..20_000.0 -> priceDelta <= (candidatePrice * 0.25)

            // 20 %
            in 20_000.0..40_000.0 -> priceDelta <= (candidatePrice * 0.2)

            else -> priceDelta <= (candidatePrice * 0.15) // 15 %
        }
    }
}
