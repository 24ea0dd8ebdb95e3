package cyvatix.context.flights.general.shared.filters.api.domain

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign

/** How many tickets a search has; with [buildAnywhereFilters] only those that fit the searched airports. */
interface CountTicketsUseCase {
    operator fun invoke(searchSign: SearchSign, buildAnywhereFilters: Boolean = false): Int
}
