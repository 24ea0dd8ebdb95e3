/*
 * Maps an offer to a ticket offer. It combines gate info from GateInfoMapper, two price models
 * computed for the paying passengers, and baggage and handbag allowances taken from the offer's
 * minimum baggage info.
 */
package cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.offer

import cyvatix.context.flights.general.shared.engine.modelids.OrderId
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.baggage.TicketBaggageMapper
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOffer
import cyvatix.context.subscriptions.shared.legacyv1.migration.unifiedPriceModel
import cyvatix.context.subscriptions.shared.legacyv1.migration.priceModel
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.GateData
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Offer
import cyvatix.flights.search.shared.searchparams.Passengers

class TicketOfferMapper(
    private val baggageMapper: TicketBaggageMapper,
    private val gateInfoMapper: GateInfoMapper
) {

    fun map(
        offer: Offer,
        isCharter: Boolean,
        gateId: String,
        fareCode: String,
        passengers: Passengers,
        firstFlightCarrier: String,
        gates: Map<String, GateData>,
    ): TicketOffer {
        val gateInfo = gateInfoMapper.map(
            gateId = gateId,
            firstFlightCarrier = firstFlightCarrier,
            gates = gates
        )

        // Arguments are positional, so their order must match the TicketOffer constructor. The
        // last four are an empty list and three nulls. The order id comes from parsing the offer
        // url as a Long, and toLong throws NumberFormatException for a non-numeric url.
        return TicketOffer(
            fareCode,
            gateInfo,
            offer.unifiedPriceModel(passengers.paid),
            offer.priceModel(
                passengers.paid
            ),
            baggageMapper.mapTicketBaggage(offer.minBaggageInfo),
            baggageMapper.mapTicketHandbags(offer.minBaggageInfo),
            isCharter,
            OrderId(offer.url.toLong()),
            offer.multiplier,
            emptyList(),
            null,
            null,
            null
        )
    }
}
