package cyvatix.context.flights.ticket.shared.details.model.domain.model

import cyvatix.context.flights.general.shared.engine.model.Badge
import cyvatix.context.flights.general.shared.engine.model.tags.TicketTag
import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.shared.details.model.domain.model.internal.getSelectedOffer

/** A ticket as its screen shows it: the itinerary, its offers and the gates that sell them. */
data class Ticket(
    val sign: TicketSign,
    val itinerary: List<ItinerarySegment>,
    val mainOffer: TicketOffer,
    val baggageOffer: TicketOffer?,
    val selectedOfferType: TicketOfferType,
    val offers: List<TicketOffer>,
    val gatesInfo: List<GateInfo>,
    /** The offers of the agencies list (one a gate, cheapest first), as far as they are known. */
    val drawerOffers: List<TicketOffer> = emptyList(),
    /** The carrier's other direct tickets, where the ticket screen shows them. */
    val directsSchedule: TicketDirectsSchedule? = null,
    /** Quicker tickets of the same search, for a little more. */
    val upsales: List<TicketUpsale>? = null,
    val tags: List<TicketTag> = emptyList(),
    val rating: Double = 0.0,
    val popularity: Double = 0.0,
    val score: Double? = null,
    val badges: List<Badge> = emptyList(),
    /** The user's filters of the ticket's offers (the bank cards that they exclude). */
    val ticketFilters: TicketFilters = TicketFilters(),
    val validatingCarrier: CarrierIata? = null,
    val mainMarketingCarrier: CarrierIata? = null,
    /** The offers before the user's filters. */
    val defaultOffers: List<TicketOffer> = offers,
    val travelRestrictions: TicketTravelRestrictions? = null,
    /** The airports of the itinerary's flights, each once, in flight order. */
    val airports: List<cyvatix.shared.places.Airport> = itinerary
        .flatMap { it.steps.filterIsInstance<ItinerarySegment.SegmentStep.Flight>() }
        .flatMap { listOf(it.origin, it.destination) }
        .distinct(),
    val alliances: List<String> = emptyList(),
    /** The same flights for the same passengers give the same id, whichever search found them. */
    val uniqueId: String? = null,
    /** A ticket made up from a subscription's stored data, not found by a search. */
    val isFake: Boolean = false,
    /** The currency its prices are shown in. */
    val currency: cyvatix.shared.price.Currency? = null,
) {
    /** The offers left after the user's filters (bank cards). */
    val filteredOffers: List<TicketOffer> get() = offers
    val allOffers: List<TicketOffer> get() = offers
    val gates: List<GateInfo> get() = gatesInfo
    val selectedOffer: TicketOffer get() = getSelectedOffer()
    val isBaggageSelected: Boolean get() = selectedOfferType == TicketOfferType.BAGGAGE
    /** The carrier of the ticket's first flight. */
    val mainOperatingCarrier: Carrier
        get() = itinerary.first().steps.filterIsInstance<ItinerarySegment.SegmentStep.Flight>().first().operatingCarrier

    /** The operating carriers of the ticket's flights, each once, in flight order. */
    val allCarriers: List<Carrier>
        get() = itinerary.flatMap { it.steps.filterIsInstance<ItinerarySegment.SegmentStep.Flight>() }
            .map { it.operatingCarrier }
            .distinct()
}
