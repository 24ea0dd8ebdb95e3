/*
 * Builds the ticket screen's itinerary from a legacy proposal. For each segment, map walks its
 * flights in order and emits a flight step for each one. After every flight except the segment's
 * last, it also emits a transfer step. Airports are looked up by code in a map built once per
 * call. Technical stops come from TechnicalStopsRepository, and layover hints from
 * LayoverHintInteractor, converted to the screen's hint types. Layovers are consumed from the
 * ticket's allLayovers in the order flights are visited, so they must line up with the transfers
 * of the given segments.
 */
package cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.itinerary.data.mapper

import cyvatix.context.flights.general.shared.engine.modelids.EquipmentType
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.itinerary.data.repository.TechnicalStopsRepository
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.LayoverHint
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.LayoverHintInteractor
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Carrier
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment.SegmentStep
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment.SegmentStep.Transfer.Hint
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Flight
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Proposal
import cyvatix.shared.places.Airport
import cyvatix.shared.places.LocationIata
import java.time.Duration
import java.time.LocalDateTime

/**
 * The ways of a legacy proposal step by step, as the ticket screen shows them: each flight (with
 * its technical stops), and between two flights the layover with its hints.
 */
class TicketItineraryMapper internal constructor(
    private val layoverHintInteractor: LayoverHintInteractor,
    private val technicalStopsRepository: TechnicalStopsRepository,
) {

    /** [airports] must hold every airport of the flights (see AirportsExtractor). */
    fun map(ticket: Proposal, segments: List<Proposal.Segment>, airports: List<Airport>): List<ItinerarySegment> {
        val byCode = airports.associateBy { it.code }
        // A single iterator is shared by all segments, so a segment's first transfer takes the
        // layover after the previous segment's last one. If segments is not the ticket's full
        // ordered list, transfers get the wrong layover. If allLayovers runs short, next() throws
        // NoSuchElementException.
        val layovers = ticket.allLayovers.iterator()
        return segments.map { segment ->
            ItinerarySegment(
                segment.flights.flatMapIndexed { index, flight ->
                    val next = segment.flights.getOrNull(index + 1)
                    // listOfNotNull drops the transfer after the last flight, where next is null.
                    // Flights A, B, C therefore yield Flight A, Transfer, Flight B, Transfer,
                    // Flight C.
                    listOfNotNull(
                        flightStep(flight, byCode),
                        next?.let { transferStep(ticket, flight, layovers.next(), it, byCode) },
                    )
                },
            )
        }
    }

    private fun flightStep(flight: Flight, airports: Map<LocationIata, Airport>): SegmentStep.Flight {
        // getValue throws NoSuchElementException for a code missing from the map, hence the
        // precondition on airports.
        val origin = airports.getValue(LocationIata(flight.origin))
        val destination = airports.getValue(LocationIata(flight.destination))
        val departure = LocalDateTime.parse(flight.departureDateTime)
        val arrival = LocalDateTime.parse(flight.arrivalDateTime)
        // Local times of two airports: the time in the air is counted across their time zones.
        val duration = if (flight.duration > 0) {
            // A positive duration from the server is used as is; zero or a negative value falls
            // back to the zone-aware difference.
            Duration.ofMinutes(flight.duration.toLong())
        } else {
            // Example: leaving at 10:00 in a UTC+3 zone and landing at 12:00 in a UTC+1 zone gives
            // 4 hours, not the 2 hours the clock readings differ by.
            Duration.between(departure.atZone(origin.city.timezone), arrival.atZone(destination.city.timezone))
        }
        return SegmentStep.Flight(
            duration = duration,
            origin = origin,
            destination = destination,
            departureDateTime = departure,
            arrivalDateTime = arrival,
            operatingCarrier = Carrier(flight.operatingCarrier, flight.operatingCarrier),
            number = flight.number.orEmpty(),
            marketingCarrier = flight.marketingCarrier
                ?.takeIf { it != flight.operatingCarrier }
                ?.let { Carrier(it, it) },
            technicalStops = technicalStopsRepository.getStops(flight),
        )
    }

    /**
     * Duration and airports come from the layover itself; the surrounding flights are only passed
     * on to the hint interactor.
     */
    private fun transferStep(
        ticket: Proposal,
        previous: Flight,
        layover: cyvatix.context.subscriptions.shared.legacyv1.model.layovers.Layover,
        next: Flight,
        airports: Map<LocationIata, Airport>,
    ) = SegmentStep.Transfer(
        duration = layover.duration,
        arrival = airports.getValue(LocationIata(layover.arrivalAirport)),
        departure = airports.getValue(LocationIata(layover.departureAirport)),
        hints = layoverHintInteractor.getHintsForLayover(ticket, previous, layover, next).map(::hint),
    )

    /**
     * The when is exhaustive over the sealed LayoverHint, so any new hint kind must be mapped here
     * before the code compiles.
     */
    private fun hint(hint: LayoverHint): Hint = when (hint) {
        // The legacy flights don't say what carries the passengers on: a plane, as a rule.
        LayoverHint.AirportChangingLayoverHint -> Hint.AirportChangingTransferHint(EquipmentType.PLANE)
        LayoverHint.BaggageRecheckLayoverHint -> Hint.RecheckBaggageTransferHint
        LayoverHint.ShortLayoverHint -> Hint.ShortTransferHint
        LayoverHint.NightLayoverHint -> Hint.OvernightTransferHint
        LayoverHint.SightseeingLayoverHint -> Hint.SightseeingTransferHint
        is LayoverHint.VisaRequiredLayoverHint -> Hint.VisaRequiredTransferHint(hint.countryCode)
        is LayoverHint.TravelRestrictionsLayoverHint -> Hint.TravelRestrictionsTransferHint(hint.city)
    }
}
