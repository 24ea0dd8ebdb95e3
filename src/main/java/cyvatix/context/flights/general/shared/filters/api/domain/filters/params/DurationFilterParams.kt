/*
 * An inclusive range of durations; DurationFilter tests each segment's duration against it with
 * in.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.params

import java.io.Serializable
import java.time.Duration

data class DurationFilterParams(
    override val start: Duration,
    override val endInclusive: Duration,
) : ClosedRange<Duration>, Serializable
