/*
 * Immutable data for one segment of a ticket preview: its two end points, total duration, flights,
 * and the stops between flights. Each stop is either a technical stop, known only by city, or a
 * transfer with its own duration, a short-transfer flag and warnings.
 */
package cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model

import cyvatix.shared.places.LocalizedName
import cyvatix.shared.places.LocationIata
import java.time.Duration
import java.time.LocalDateTime

/** One way of a ticket's preview: from [origin] to [destination] by [flights]. */
data class TicketSegment(
    val origin: Point,
    val destination: Point,
    val duration: Duration,
    val flights: List<TicketFlight>,
    val layovers: List<Layover>,
) {
    /**
     * LocalDateTime carries no zone, so two points compare by wall-clock time, not elapsed time.
     */
    data class Point(val airportIata: LocationIata, val cityName: LocalizedName, val dateTime: LocalDateTime)

    /**
     * Sealed, so a when over a layover covers both kinds without an else branch.
     */
    sealed class Layover {
        data class TechnicalStop(val cityName: LocalizedName) : Layover()

        data class Transfer(
            val cityName: LocalizedName,
            val duration: Duration,
            val isTransferShort: Boolean,
            val dangers: List<Danger>,
        ) : Layover() {
            /**
             * A transfer may carry any number of these, none included.
             */
            enum class Danger { VisaRequired, Sightseeing, AirportChange, Overnight }
        }
    }
}
