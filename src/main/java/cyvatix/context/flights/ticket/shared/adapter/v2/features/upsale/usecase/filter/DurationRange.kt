package cyvatix.context.flights.ticket.shared.adapter.v2.features.upsale.usecase.filter

import java.time.Duration

/** Times on the way from [start] (included) to [end] (excluded). */
data class DurationRange(val start: Duration, val end: Duration) {

    val length: Duration get() = end - start

    operator fun contains(duration: Duration): Boolean = duration >= start && duration < end

    /** The window a third of this range long that starts [offset] after its start. */
    fun plus(offset: Duration): DurationRange = (start + offset).let { from -> DurationRange(from, from + length.dividedBy(3L)) }
}
