package cyvatix.context.flights.general.shared.filters.api.domain.filters.base

import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.serialization.base.SerializableFilterGroup

/** Filters over whole tickets; a ticket scores the lowest score of the enabled filters. */
class TicketFilterGroup(filters: List<Filter<Ticket>>) : SerializableFilterGroup<Ticket, Filter<Ticket>>() {

    override val tag: String = "TicketFilters"

    init {
        childFilters = filters
    }

    override fun match(item: Ticket): Double = smallestMatch(item)
}
