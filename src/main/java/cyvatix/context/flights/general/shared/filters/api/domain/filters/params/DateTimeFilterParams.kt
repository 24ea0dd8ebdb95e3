/*
 * An inclusive range of local date-times that supports the in operator and Java serialization.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.params

import java.io.Serializable
import java.time.LocalDateTime

data class DateTimeFilterParams(
    override val start: LocalDateTime,
    override val endInclusive: LocalDateTime,
) : ClosedRange<LocalDateTime>, Serializable
