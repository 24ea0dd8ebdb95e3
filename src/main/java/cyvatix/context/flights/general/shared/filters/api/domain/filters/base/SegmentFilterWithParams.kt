/*
 * Base for segment filters that take parameters: a ticket's segment list scores the fraction of
 * its segments that pass matchSegment, so 1 of 2 matching gives 0.5.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.base

import cyvatix.context.flights.general.shared.engine.model.TicketSegment
import cyvatix.library.filters.serialization.base.SerializableFilterWithParams

abstract class SegmentFilterWithParams<P : Any> : SerializableFilterWithParams<List<TicketSegment>, P>() {

    abstract fun matchSegment(segment: TicketSegment): Boolean

    final override fun match(item: List<TicketSegment>): Double {
        val matchedSegmentCount = item.count(::matchSegment)
        // An empty list divides 0.0 by 0 and yields NaN.
        return matchedSegmentCount.toDouble() / item.size
    }
}
