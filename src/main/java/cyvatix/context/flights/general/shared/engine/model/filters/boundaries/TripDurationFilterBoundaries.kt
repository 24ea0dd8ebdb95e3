package cyvatix.context.flights.general.shared.engine.model.filters.boundaries

import java.io.Serializable
import java.time.Duration

/** The shortest and longest trips of a result, with the lowest price in each [bucketWidth]-minute bucket. */
data class TripDurationFilterBoundaries(
    val min: Duration,
    val max: Duration,
    val bucketPrices: Map<Duration, Double>,
    val bucketWidth: Int,
) : Serializable {
    companion object {
        val EMPTY = TripDurationFilterBoundaries(Duration.ZERO, Duration.ZERO, emptyMap(), 0)
    }
}
