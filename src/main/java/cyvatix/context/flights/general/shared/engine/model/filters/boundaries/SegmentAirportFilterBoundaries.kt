/*
 * Pairs the Price per arrival airport code and per departure airport code, the element type of
 * FilterBoundaries.airports.
 */
package cyvatix.context.flights.general.shared.engine.model.filters.boundaries

import cyvatix.shared.places.LocationIata
import java.io.Serializable

data class SegmentAirportFilterBoundaries<Price>(
    val arrival: Map<LocationIata, Price>,
    val departure: Map<LocationIata, Price>
) : Serializable {
    companion object {
        val EMPTY_REGULAR = SegmentAirportFilterBoundaries<cyvatix.shared.price.Price>(
            arrival = emptyMap(),
            departure = emptyMap()
        )

        /**
         * Same type argument and contents as EMPTY_REGULAR, so the two compare equal under
         * data-class equals.
         */
        val EMPTY_DEGRADED = SegmentAirportFilterBoundaries<cyvatix.shared.price.Price>(
            arrival = emptyMap(),
            departure = emptyMap()
        )
    }
}
