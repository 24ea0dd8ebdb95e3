/*
 * Holds a chosen duration range, from min to max.
 */
package cyvatix.context.flights.general.shared.engine.model.filters.state

import java.time.Duration

data class DurationFilterState(val min: Duration, val max: Duration)
