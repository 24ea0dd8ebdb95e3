package cyvatix.context.flights.general.shared.engine.model.tool

import java.time.LocalDateTime

object LocalDateTimeUtils {
    /** Far ends of time that still take any plus or minus of a few years without overflow. */
    val SAFE_MIN: LocalDateTime = LocalDateTime.of(1900, 1, 1, 0, 0)
    val SAFE_MAX: LocalDateTime = LocalDateTime.of(2999, 12, 31, 23, 59)
}
