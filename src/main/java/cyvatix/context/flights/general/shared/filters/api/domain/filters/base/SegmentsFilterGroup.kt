package cyvatix.context.flights.general.shared.filters.api.domain.filters.base

import cyvatix.context.flights.general.shared.engine.model.TicketSegment
import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.serialization.base.SerializableFilterGroup

/** Filters over a ticket's segments; an item scores the lowest score of its enabled filters. */
open class SegmentsFilterGroup(
    override val tag: String,
) : SerializableFilterGroup<List<TicketSegment>, Filter<List<TicketSegment>>>() {

    override fun match(item: List<TicketSegment>): Double = smallestMatch(item)
}
