/*
 * Derives Ticket summaries from its segments and main proposal. The main flight is the one with
 * the longest departure-to-arrival span. It supplies the operating carrier and is the key into the
 * main proposal's flight terms for the marketing carrier. checkIsSingleCarrier then compares
 * flights against those two carriers.
 */
package cyvatix.context.flights.general.shared.engine.internal.modeldelegate

import cyvatix.context.flights.general.shared.engine.model.Badge
import cyvatix.context.flights.general.shared.engine.model.Carrier
import cyvatix.context.flights.general.shared.engine.model.Flight
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.model.TicketSegment
import cyvatix.context.flights.general.shared.engine.model.Transfer
import java.time.Duration

/**
 * Adds the segment durations, giving zero for a ticket with no segments.
 */
internal fun Ticket.calculateDuration(): Duration =
    segments.fold(Duration.ZERO) { acc, segment -> acc.plus(segment.duration) }

internal fun Ticket.extractAllFlights(): List<Flight> =
    segments.flatMap(TicketSegment::flights)

internal fun Ticket.extractAllTransfers(): List<Transfer> =
    segments.flatMap(TicketSegment::transfers)

internal fun Ticket.calculateMainOperatingCarrier(): Carrier =
    calculateMainFlight().carrier

internal fun Ticket.calculateMainMarketingCarrier(): Carrier? =
    proposals.main.flightTerms[calculateMainFlight().signature]?.marketingCarrier

internal fun Ticket.checkIsDirect(): Boolean =
    segments.all(TicketSegment::isDirect)

internal fun Ticket.checkIsSingleCarrierPerSegment(): Boolean =
    segments.all(TicketSegment::isSingleCarrier)

/**
 * True when every flight's carrier matches either main carrier. A ticket with no segments gives
 * true.
 */
internal fun Ticket.checkIsSingleCarrier(): Boolean =
    segments.all {
        allFlights.all { flight ->
            val carrier = flight.carrier
            carrier == mainOperatingCarrier || carrier == mainMarketingCarrier
        }
    }

/**
 * Duplicates are kept, and the sorted order decides which badge becomes the main one.
 */
internal fun Ticket.extractAllBadges(): List<Badge> =
    (badges + proposals.main.badges).sorted()

internal fun Ticket.extractMainBadge(): Badge? =
    allBadges.firstOrNull()

private fun Ticket.calculateMainFlight(): Flight {
    // On a tie the first longest flight wins. An empty flight list throws IllegalStateException.
    return allFlights.maxByOrNull { Duration.between(it.departureDateTime, it.arrivalDateTime) }
        ?: error("Can't take max duration flight")
}
