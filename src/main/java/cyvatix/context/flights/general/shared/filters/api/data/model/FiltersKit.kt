package cyvatix.context.flights.general.shared.filters.api.data.model

import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.HeadFilter

/**
 * The filters of a search: [headFilter] and its ticket count, and for a one-way search by airport
 * the "anywhere" filter and count that also take the city's other airports.
 */
data class FiltersKit(
    val anywhereHeadFilter: HeadFilter<Ticket>,
    val headFilter: HeadFilter<Ticket>,
    val rawAnywhereUnfilteredTicketsCount: Int,
    val rawUnfilteredTicketsCount: Int,
    val allSegmentsIsMetropolis: Boolean,
)
