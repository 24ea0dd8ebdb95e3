/*
 * Derives summary values of a Proposal from its flight terms: the smallest seat count, the lowest
 * baggage and handbags, whether baggage is included, and an order id.
 */
package cyvatix.context.flights.general.shared.engine.internal.modeldelegate

import cyvatix.context.flights.general.shared.engine.model.Baggage
import cyvatix.context.flights.general.shared.engine.model.FlightTerm
import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.context.flights.general.shared.engine.modelids.OrderId

/**
 * Terms without a seat count are skipped. The result is null when no term has one.
 */
internal fun Proposal.calculateAvailableSeatsCount(): Int? = flightTerms.values
    .mapNotNull(FlightTerm::seatsAvailable)
    .minOrNull()

internal fun Proposal.calculateMinBaggage(): Baggage = flightTerms.values
    .map(FlightTerm::baggage)
    .minOrNull()
    ?: error("Can't find any baggage for flight terms")

/**
 * Reads the minBaggage property, so it is true only when even the lowest baggage is Included.
 */
internal fun Proposal.calculateHasBaggage(): Boolean {
    return minBaggage is Baggage.Included
}

internal fun Proposal.calculateMinHandbags(): Baggage = flightTerms.values
    .map(FlightTerm::handbags)
    .minOrNull()
    ?: error("Can't find any baggage for flight terms")

// Combines the numeric gate id with the numeric tail of the proposal id.
internal fun Proposal.createOrderId(): OrderId {
    val gateIdNumber = gateId.origin.toIntOrNull() ?: 0
    return OrderId((gateIdNumber * 100000) + id.origin.split(":").last().toLong())
}
