/*
 * Builds the analytics event for a proposal shown in the drawer. The constructor flattens the
 * search, ticket and request ids and a SimplifiedOffer into a string-keyed parameter map. It hands
 * that map to SearchEvent with one Snowplow descriptor, computing nothing beyond reading fields
 * and the price amounts and currency.
 */
package cyvatix.flights.search.statistics.event

import cyvatix.context.flights.general.shared.engine.modelids.RequestId
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.library.util.filterNotNullValues
import cyvatix.shared.price.Price
import cyvatix.shared.statistics.api.TrackingSystemData

/**
 * Cashback and bankCards are nullable and can put null values into the map literal, which then
 * passes through filterNotNullValues before reaching SearchEvent. Some keys differ from their
 * fields, for example isHighlighted is sent as is_promo_ota and isDowngraded as is_warning.
 */
internal class ProposalShowedEvent(
    searchSign: SearchSign,
    ticketSign: TicketSign,
    requestedId: RequestId,
    simplifiedOffer: SimplifiedOffer,
) : SearchEvent(
    searchSign = searchSign,
    params = mapOf(
        "ticket_signature" to ticketSign.origin,
        "request_id" to requestedId.origin,
        "gate_id" to simplifiedOffer.gateId.origin,
        "drawer_proposal_price" to simplifiedOffer.offerPrice.forAll,
        "curr_key" to simplifiedOffer.offerPrice.currency.origin,
        "cashback" to simplifiedOffer.cashback?.forAll,
        "is_airline" to simplifiedOffer.isAirline,
        "is_promo_ota" to simplifiedOffer.isHighlighted,
        "is_warning" to simplifiedOffer.isDowngraded,
        "total_proposals" to simplifiedOffer.totalProposals,
        "has_baggage" to simplifiedOffer.hasBaggage,
        "proposal_payment_options" to simplifiedOffer.bankCards
    ).filterNotNullValues(),
    trackingSystems = arrayOf(
        TrackingSystemData.Snowplow(
            action = "showed",
            category = "ticket",
            label = "drawer_proposal"
        )
    )
) {

    /**
     * Holds only the offer values the event reports; cashback is read through a safe call, so an
     * offer without cashback still builds.
     */
    data class SimplifiedOffer(
        val gateId: GateId,
        val offerPrice: Price,
        val cashback: Price?,
        val isAirline: Boolean,
        val isHighlighted: Boolean,
        val isDowngraded: Boolean,
        val totalProposals: Int,
        val hasBaggage: Boolean,
        val bankCards: List<String>?
    )
}
