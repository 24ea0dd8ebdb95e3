/*
 * Groups the bounds for flight search filters: a price per arrival date plus time and
 * trip-duration ranges, with two empty presets tied to the shared price type.
 */
package cyvatix.context.flights.general.shared.engine.model.filters.boundaries

import java.time.LocalDate

/**
 * Price is generic, so the arrival-date map can hold any price type the caller chooses.
 */
data class DepartureArrivalTimeFilterBoundaries<Price>(
    val arrivalDate: Map<LocalDate, Price>,
    val arrivalTime: TimeFilterBoundaries,
    val departureTime: TimeFilterBoundaries,
    val tripDuration: TripDurationFilterBoundaries,
) {

    companion object {

        val EMPTY_REGULAR = DepartureArrivalTimeFilterBoundaries<cyvatix.shared.price.Price>(
            arrivalDate = mapOf(),
            departureTime = TimeFilterBoundaries.EMPTY,
            arrivalTime = TimeFilterBoundaries.EMPTY,
            tripDuration = TripDurationFilterBoundaries.EMPTY,
        )
        /**
         * Built from the same empty parts as EMPTY_REGULAR, so data-class equality treats the two
         * as equal.
         */
        val EMPTY_DEGRADED = DepartureArrivalTimeFilterBoundaries<cyvatix.shared.price.Price>(
            arrivalDate = mapOf(),
            departureTime = TimeFilterBoundaries.EMPTY,
            arrivalTime = TimeFilterBoundaries.EMPTY,
            tripDuration = TripDurationFilterBoundaries.EMPTY
        )
    }
}
