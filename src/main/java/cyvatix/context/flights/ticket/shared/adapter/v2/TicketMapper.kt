/*
 * Converts a search-engine ticket, with the known gates, into the ticket screen's model. map turns
 * every proposal into a TicketOffer through toOffer, naming gates from the gates map. It builds
 * the itinerary with segment, which interleaves flight steps with the transfers between them and
 * turns transfer tags into hints. The offers also feed the gates list and the drawer list, which
 * keeps only each gate's cheapest offer.
 */
package cyvatix.context.flights.ticket.shared.adapter.v2

import cyvatix.context.flights.general.shared.engine.model.Gate
import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.context.flights.general.shared.engine.model.TicketSegment
import cyvatix.context.flights.general.shared.engine.model.tags.TransferTag
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Baggage
import cyvatix.context.flights.ticket.shared.service.data.mapper.BankCardMapper
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Carrier
import cyvatix.context.flights.ticket.shared.details.model.domain.model.GateInfo
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment.SegmentStep.Transfer.Hint
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketBaggage
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketCashback
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOffer
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOfferType
import java.time.Duration
import cyvatix.context.flights.general.shared.engine.model.Baggage as EngineBaggage
import cyvatix.context.flights.general.shared.engine.model.Ticket as EngineTicket

/**
 * A ticket of the search engine as the ticket screens show it: its ways step by step (flights with
 * the transfers between them), every gate's offer, and the agencies list (one offer a gate,
 * cheapest first). The baggage offer is selected when asked for and there is one.
 */
class TicketMapper {

    fun map(ticket: EngineTicket, gates: Map<GateId, Gate>, offerType: TicketOfferType = TicketOfferType.MAIN): Ticket {
        // Proposals keep their given order here, so a gate with several proposals appears several
        // times in offers but only once in gatesInfo and drawerOffers.
        val offers = ticket.proposals.all.map { it.toOffer(gates) }
        val baggageOffer = ticket.proposals.baggage?.toOffer(gates)
        // sortedBy is stable and distinctBy keeps the first offer of each gate id, so every gate
        // keeps its lowest unifiedPrice. For example, gate A at 120 and 90 plus gate B at 100
        // yields A 90, then B 100.
        return Ticket(
            sign = TicketSign(ticket.signature),
            itinerary = ticket.segments.map(::segment),
            mainOffer = ticket.proposals.main.toOffer(gates),
            baggageOffer = baggageOffer,
            selectedOfferType = if (baggageOffer == null) TicketOfferType.MAIN else offerType,
            offers = offers,
            gatesInfo = offers.map { it.gateInfo }.distinct(),
            drawerOffers = offers.sortedBy { it.unifiedPrice }.distinctBy { it.gateInfo.id },
            tags = ticket.tags,
            rating = ticket.rating,
            popularity = ticket.popularity,
            score = ticket.score,
            badges = ticket.allBadges,
        )
    }

    /**
     * Durations use the zoned departure and arrival, so time zones count; the steps themselves
     * keep the local times.
     */
    private fun segment(segment: TicketSegment) = ItinerarySegment(
        segment.flights.flatMapIndexed { index, flight ->
            val step = ItinerarySegment.SegmentStep.Flight(
                duration = Duration.between(flight.departureDateTime, flight.arrivalDateTime),
                origin = flight.origin,
                destination = flight.destination,
                departureDateTime = flight.departureDateTime.toLocalDateTime(),
                arrivalDateTime = flight.arrivalDateTime.toLocalDateTime(),
                operatingCarrier = Carrier(flight.carrier.code.origin, flight.carrier.name.default ?: flight.carrier.code.origin),
                number = flight.number,
                equipment = flight.equipment,
            )
            // Transfers are matched to flights by index: the transfer at index i follows flight i.
            val transfer = segment.transfers.getOrNull(index)?.let { transfer ->
                ItinerarySegment.SegmentStep.Transfer(
                    duration = transfer.duration,
                    arrival = transfer.arrivalAirport,
                    departure = transfer.departureAirport,
                    hints = transfer.tags.mapNotNull { tag -> hint(tag, transfer.arrivalAirport.city.country.code.code) },
                )
            }
            // A transfer is kept only after a flight that is not the segment's last, so a surplus
            // transfer is dropped. A missing transfer leaves two flights adjacent.
            listOfNotNull(step, transfer.takeIf { index < segment.flights.lastIndex })
        },
    )

    /**
     * The visa country is that of the transfer's arrival airport. Tags with no hint here, such as
     * airport change, give null and are dropped by mapNotNull.
     */
    private fun hint(tag: TransferTag, countryCode: String): Hint? = when (tag) {
        TransferTag.VisaRequired -> Hint.VisaRequiredTransferHint(countryCode)
        TransferTag.Sightseeing -> Hint.SightseeingTransferHint
        TransferTag.Short -> Hint.ShortTransferHint
        TransferTag.Overnight -> Hint.OvernightTransferHint
        TransferTag.BaggageRecheck -> Hint.RecheckBaggageTransferHint
        else -> null
    }

    /**
     * An unknown or unnamed gate is named by its id's raw string. bankCards is null rather than
     * empty when the proposal lists no cards.
     */
    private fun Proposal.toOffer(gates: Map<GateId, Gate>) = TicketOffer(
        offerCode = id.origin,
        gateInfo = GateInfo(gateId, gates[gateId]?.name?.default ?: gateId.origin, isAssisted = false, airlineCode = null),
        unifiedPrice = unifiedPrice,
        price = originPrice,
        baggage = minBaggage.toTicketBaggage(),
        handbags = minHandbags.toTicketBaggage(),
        isCharter = false,
        orderId = orderId,
        weight = weight,
        tags = tags,
        bankCards = bankCards.mapNotNull { card -> BankCardMapper.BankCard(card.type) }.takeIf { bankCards.isNotEmpty() },
        cashback = cashback.price?.let(::TicketCashback),
        cashbackPerPerson = null,
    )

    /**
     * Only dimensions given as Units fill length, width and height; otherwise just the sum is
     * kept. totalWeight is weight times count, so 2 bags of 23 give 46, and it is null when weight
     * is unknown.
     */
    private fun EngineBaggage.toTicketBaggage(): TicketBaggage = when (this) {
        is EngineBaggage.Included -> TicketBaggage.Included(
            Baggage(
                count = count,
                weight = weight,
                totalWeight = weight?.times(count),
                length = (dimensions as? EngineBaggage.Included.Dimensions.Units)?.length,
                width = (dimensions as? EngineBaggage.Included.Dimensions.Units)?.width,
                height = (dimensions as? EngineBaggage.Included.Dimensions.Units)?.height,
                sumDimension = dimensions?.sum,
            ),
        )
        else -> TicketBaggage.NotIncluded
    }
}
