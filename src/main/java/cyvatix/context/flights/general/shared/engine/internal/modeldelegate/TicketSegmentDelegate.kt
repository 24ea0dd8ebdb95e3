/*
 * Computes per-segment facts from the flights list. An empty list makes countDuration throw and
 * checkIsSingleCarrier return false.
 */
package cyvatix.context.flights.general.shared.engine.internal.modeldelegate

import cyvatix.context.flights.general.shared.engine.model.Flight
import cyvatix.context.flights.general.shared.engine.model.TicketSegment
import java.time.Duration

internal fun TicketSegment.countDuration(): Duration =
    Duration.between(flights.first().departureDateTime, flights.last().arrivalDateTime)

internal fun TicketSegment.checkIsDirect(): Boolean =
    flights.size == 1

internal fun TicketSegment.checkIsSingleCarrier(): Boolean =
    flights.distinctBy(Flight::carrier).size == 1
