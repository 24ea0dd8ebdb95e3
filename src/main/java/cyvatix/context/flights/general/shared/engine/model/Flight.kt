package cyvatix.context.flights.general.shared.engine.model

import cyvatix.context.flights.general.shared.engine.modelids.FlightSign
import cyvatix.shared.places.Airport
import java.time.ZonedDateTime

/** One flight leg: [carrier] operates it from [origin] to [destination]. */
data class Flight(
    val signature: FlightSign,
    val number: String,
    val carrier: Carrier,
    val origin: Airport,
    val destination: Airport,
    val departureDateTime: ZonedDateTime,
    val arrivalDateTime: ZonedDateTime,
    val equipment: Equipment,
    /** Landings on the way where the passengers stay on board. */
    val technicalStops: List<TechnicalStop> = emptyList(),
) {
    data class TechnicalStop(val airport: Airport)
}
