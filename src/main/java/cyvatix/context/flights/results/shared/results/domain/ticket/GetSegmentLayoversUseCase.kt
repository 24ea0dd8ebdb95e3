/*
 * Flattens one engine segment into the ordered list of stops the preview shows: each flight's
 * technical stops, then the transfer that follows that flight.
 */
package cyvatix.context.flights.results.shared.results.domain.ticket

import cyvatix.context.flights.general.shared.engine.model.Flight
import cyvatix.context.flights.general.shared.engine.model.TicketSegment
import cyvatix.context.flights.general.shared.engine.model.tags.TransferTag
import cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model.TicketSegment.Layover

/**
 * zip stops at the shorter list. With three flights and two transfers it yields two pairs, and the
 * third flight's stops come only from the trailing append. A segment with no flights throws on
 * last().
 */
fun getSegmentLayovers(segment: TicketSegment): List<Layover> =
    segment.flights.zip(segment.transfers).flatMap { (flight, transfer) ->
        mutableListOf<Layover>().apply {
            addAll(flight.getAllTechnicalStops())
            add(
                Layover.Transfer(
                    cityName = transfer.origin.city.name,
                    duration = transfer.duration,
                    isTransferShort = TransferTag.Short in transfer.tags,
                    dangers = getTransferDangers(transfer.tags),
                )
            )
        }
    } + segment.flights.last().getAllTechnicalStops()

private fun Flight.getAllTechnicalStops(): List<Layover.TechnicalStop> =
    technicalStops.map {
        Layover.TechnicalStop(
            cityName = it.airport.city.name
        )
    }
