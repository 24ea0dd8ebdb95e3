/*
 * Queries on a Ticket: the distinct operating carriers across the itinerary's flight steps, and a
 * gate lookup by id.
 */
package cyvatix.context.flights.ticket.shared.details.model.domain.model.internal

import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Carrier
import cyvatix.context.flights.ticket.shared.details.model.domain.model.GateInfo
import cyvatix.context.flights.ticket.shared.details.model.domain.model.ItinerarySegment
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Ticket

/**
 * Only Flight steps count, and other step kinds are skipped. distinct keeps each carrier's first
 * appearance in itinerary order.
 */
fun Ticket.extractAllCarriers(): List<Carrier> =
    itinerary
        .map { segment ->
            segment.steps.filterIsInstance<ItinerarySegment.SegmentStep.Flight>()
        }
        .flatten()
        .map { it.operatingCarrier }
        .distinct()

/**
 * Returns the first gate with an equal id, or null when none matches.
 */
fun Ticket.getGateById(gateId: GateId): GateInfo? =
    gates.firstOrNull { gate -> gate.id == gateId }
