/*
 * Converts a legacy subscription Proposal into a domain Ticket. map gets passengers and airports
 * from its inputs and converts every offer of the proposal, plus its main and baggage offers,
 * through mapOffer. It builds the other fields from the proposal and the caller's extras. mapOffer
 * finds each offer's gate id and code by searching the proposal's nested gate-to-code map, so
 * every offer passed in must equal one of the proposal's own offers.
 */
package cyvatix.context.flights.ticket.shared.adapter.subscriptions

import cyvatix.common.places.service.autocomplete.entity.AirportData
import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.itinerary.data.mapper.TicketItineraryMapper
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.offer.GateInfoMapper
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.offer.TicketOfferMapper
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.places.AirportsExtractor
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketDirectsSchedule
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOffer
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketOfferType
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketTravelRestrictions
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketUpsale
import cyvatix.context.subscriptions.shared.legacyv1.migration.toV1
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.GateData
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Offer
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Proposal
import cyvatix.flights.search.shared.searchparams.Passengers
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.shared.currencies.CurrenciesRepository
import cyvatix.shared.price.Currency
import ru.cyvatix.core.utils.firstFlight

class TicketDataMapper(
    private val ticketItineraryMapper: TicketItineraryMapper,
    private val ticketOfferMapper: TicketOfferMapper,
    private val airportsExtractor: AirportsExtractor,
    private val gateInfoMapper: GateInfoMapper,
    private val currenciesRepository: CurrenciesRepository,
) {
    /**
     * Throws IllegalStateException when the proposal has no main offer. It also throws, through
     * mapOffer, when the main or baggage offer is not found among the proposal's offers. The
     * airport list built here feeds both the itinerary mapping and the ticket's airports field.
     */
    fun map(
        ticket: Proposal,
        selectedOfferType: TicketOfferType,
        directsSchedule: TicketDirectsSchedule?,
        restrictions: TicketTravelRestrictions?,
        upsales: List<TicketUpsale>?,
        isFake: Boolean,
        airports: Map<String, AirportData>,
        gates: Map<String, GateData>,
        searchParams: SearchParams,
    ): Ticket {
        val passengers = searchParams.passengers
        val airportsList = airportsExtractor.invoke(ticket, airports)
        // Flattens the two-level map of gate id to offer code to Offer into one list, in map
        // iteration order. For example, gate A with two offers and gate B with one give three
        // TicketOffers. Each element runs mapOffer, which searches the whole map again for its
        // keys.
        val offers = ticket.offers.values.flatMap { offers -> offers.values.map { offer -> mapOffer(ticket, offer, passengers, gates) } }

        // The same offers list fills both offers and defaultOffers, and alliances is always empty.
        // gatesInfo has one entry per gate key, and every entry uses the operating carrier of the
        // proposal's first flight. currency comes from the repository's current code, not from the
        // proposal.
        return Ticket(
            sign = TicketSign(ticket.sign),
            itinerary = ticketItineraryMapper.map(ticket, ticket.segments, airportsList),
            mainOffer = mapOffer(
                proposal = ticket,
                offer = ticket.mainOffer ?: error("No main offer for ticket ${ticket.sign} found"),
                passengers = passengers,
                gates = gates
            ),
            validatingCarrier = CarrierIata(ticket.validatingCarrier),
            mainMarketingCarrier = ticket.mainMarketingCarrier?.let(::CarrierIata),
            baggageOffer = ticket.baggageOffer?.let { offer ->
                mapOffer(ticket, offer, passengers, gates)
            },
            selectedOfferType = selectedOfferType,
            offers = offers,
            defaultOffers = offers,
            directsSchedule = directsSchedule,
            upsales = upsales,
            travelRestrictions = restrictions,
            airports = airportsList,
            alliances = emptyList(),
            tags = ticket.tags,
            uniqueId = ticket.generateId(passengers.toV1()),
            rating = ticket.rating.toDouble(),
            popularity = ticket.popularity,
            isFake = isFake,
            gatesInfo = ticket.offers.keys.map { gateId ->
                gateInfoMapper.map(gateId, ticket.firstFlight.operatingCarrier, gates)
            },
            currency = Currency(currenciesRepository.getCurrentCurrencyCode())
        )
    }

    /**
     * Keys are found by value equality. The first gate whose inner map contains an equal offer
     * wins, then the first code under that gate whose value equals it, so duplicate equal offers
     * resolve to the earliest entry. Either lookup throws IllegalStateException when nothing
     * matches.
     */
    fun mapOffer(
        proposal: Proposal,
        offer: Offer,
        passengers: Passengers,
        gates: Map<String, GateData>,
    ): TicketOffer {
        // Offers are grouped by gate id, then keyed by offer code
        val gateId = proposal.offers.entries.firstOrNull { it.value.containsValue(offer) }?.key
            ?: error("Can't find offer $offer")
        val offerId =
            proposal.offers[gateId]?.entries?.find { it.value == offer }?.key
                ?: error("Can't find offer code for $offer")

        // The carrier passed is the operating carrier of the proposal's first flight, whichever
        // gate the offer belongs to.
        return ticketOfferMapper.map(
            offer = offer,
            isCharter = proposal.isCharter,
            gateId = gateId,
            fareCode = offerId,
            passengers = passengers,
            firstFlightCarrier = proposal.firstFlight.operatingCarrier,
            gates = gates
        )
    }
}
