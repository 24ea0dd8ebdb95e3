/*
 * Holds the values that GetTicketSharingUrlUseCase writes into a share link.
 */
package cyvatix.context.flights.ticket.feature.sharing.domain.model

import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Carrier
import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.shared.places.LocationIata
import cyvatix.shared.price.Price
import java.time.Duration
import java.time.ZonedDateTime

/** What a ticket's share link tells: its ways, carrier, price and the search it came from. */
data class TicketSharingUrlParams(
    val ticketSign: TicketSign,
    val segments: List<Segment>,
    val marketingCarrier: Carrier,
    val price: Price,
    val searchParams: SearchParams,
    val searchTimestamp: Long,
    val source: TicketSharingSource,
) {
    /**
     * One way of the ticket. Its locations are joined in order, its times are written as year,
     * month, day, hour and minute, and its duration is written as whole minutes, so 2 h 30 min
     * becomes 150.
     */
    data class Segment(
        val departureDateTime: ZonedDateTime,
        val arrivalDateTime: ZonedDateTime,
        val duration: Duration,
        val locations: List<LocationIata>,
    )
}
