package cyvatix.context.flights.general.shared.engine.model.request

import cyvatix.context.flights.general.shared.engine.model.SortType
import cyvatix.context.flights.general.shared.engine.model.filters.state.FiltersState
import cyvatix.context.flights.general.shared.engine.modelids.BrandTicketAgentIds
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign

/** What the results ask of the server: a page of tickets, filtered and sorted. */
data class SearchResultParams(
    val ticketsPageLimit: Int,
    val filterState: FiltersState?,
    val brandTicketAgentIds: BrandTicketAgentIds,
    val ignoreTicketSigns: Set<TicketSign>,
    val ticketSigns: Set<TicketSign> = emptySet(),
    val sortType: SortType,
    val isAirportSearch: Boolean,
    val isPricePerPersonEnabled: Boolean,
)
