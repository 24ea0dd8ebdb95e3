/*
 * Gathers the segment filter choices: arrival and departure time windows, arrival and departure
 * airport sets, trip durations and arrival dates, each nullable.
 */
package cyvatix.context.flights.general.shared.engine.model.filters.state

import cyvatix.shared.places.LocationIata
import java.time.LocalDate

data class SegmentsFilterState(
    val arrivalTime: List<TimeFilterState>?,
    val airportsArrival: Set<LocationIata>?,
    val airportsDeparture: Set<LocationIata>?,
    val tripDuration: List<DurationFilterState>?,
    val arrivalDate: List<LocalDate>?,
    val departureTime: List<TimeFilterState>?,
) {
    companion object {
        /**
         * Sets all six filters to null.
         */
        val EMPTY = SegmentsFilterState(null, null, null, null, null, null)
    }
}
