package cyvatix.context.flights.general.shared.engine.model.filters.boundaries

import cyvatix.context.flights.general.shared.engine.model.tool.LocalDateTimeUtils
import java.io.Serializable
import java.time.LocalDateTime

/** The earliest and latest times that the tickets of a result take off or land. */
data class TimeFilterBoundaries(val min: LocalDateTime, val max: LocalDateTime) : Serializable {
    companion object {
        val EMPTY = TimeFilterBoundaries(LocalDateTimeUtils.SAFE_MIN, LocalDateTimeUtils.SAFE_MAX)
        val EMPTY_REGULAR = EMPTY
        val EMPTY_DEGRADED = EMPTY
    }
}
