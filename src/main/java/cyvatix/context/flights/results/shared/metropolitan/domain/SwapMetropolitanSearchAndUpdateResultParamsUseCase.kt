/*
 * Toggles a search between airport mode and city mode by rewriting its stored result parameters
 * through UpdateSearchResultsUseCase. invoke passes a transform that flips isAirportSearch and
 * clears the departure and arrival airport selections of every segment filter. All other filter
 * fields are kept as they were.
 */
package cyvatix.context.flights.results.shared.metropolitan.domain

import cyvatix.context.flights.general.shared.engine.model.SearchSign
import cyvatix.context.flights.general.shared.engine.model.filters.state.FiltersState
import cyvatix.context.flights.general.shared.engine.model.filters.state.SegmentsFilterState
import cyvatix.context.flights.general.shared.engine.model.request.SearchResultParams
import cyvatix.context.flights.general.shared.engine.usecase.params.UpdateSearchResultsUseCase

internal class SwapMetropolitanSearchAndUpdateResultParamsUseCase(
    private val updateSearchResults: UpdateSearchResultsUseCase,
) {

    operator fun invoke(searchSign: SearchSign) {
        // A null filterState stays null. Otherwise only its segments list is replaced, and copy
        // keeps the remaining filter fields.
        updateSearchResults.invoke(searchSign) { params: SearchResultParams ->
            params.copy(
                isAirportSearch = !params.isAirportSearch,
                filterState = params.filterState?.resetAirportFilter()
            )
        }
    }

    private fun FiltersState.resetAirportFilter(): FiltersState {
        // A null segments list stays null and does not become an empty list.
        val copy = segments?.copy()

        return this.copy(
            segments = copy
        )
    }

    // Airport selections no longer apply once the search switches between city and airport mode
    private fun List<SegmentsFilterState>.copy(): List<SegmentsFilterState> =
        map {
            it.copy(
                airportsDeparture = null,
                airportsArrival = null,
            )
        }
}
