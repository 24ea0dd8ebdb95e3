/*
 * Holds the shortest and longest transfer durations. EMPTY runs from zero to zero.
 */
package cyvatix.context.flights.general.shared.engine.model.filters.boundaries

import java.io.Serializable
import java.time.Duration

data class TransfersDurationFilterBoundaries(val min: Duration, val max: Duration) : Serializable {
    companion object {
        val EMPTY = TransfersDurationFilterBoundaries(Duration.ZERO, Duration.ZERO)
    }
}
