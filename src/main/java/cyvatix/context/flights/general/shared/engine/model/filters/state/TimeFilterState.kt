/*
 * Holds a filter's time window as two date-times, min and max.
 */
package cyvatix.context.flights.general.shared.engine.model.filters.state

import java.time.LocalDateTime

data class TimeFilterState(val min: LocalDateTime, val max: LocalDateTime)
