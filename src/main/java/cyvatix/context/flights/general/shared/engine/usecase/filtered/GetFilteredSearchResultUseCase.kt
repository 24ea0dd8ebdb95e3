/*
 * Reads a search's filtered, sorted result from FilteredSearchResultRepository by sign and throws
 * IllegalStateException through error() when none is stored; the repository's own get is the
 * nullable read.
 */
package cyvatix.context.flights.general.shared.engine.usecase.filtered

import cyvatix.context.flights.general.shared.engine.model.result.SearchResult
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.repository.FilteredSearchResultRepository

class GetFilteredSearchResultUseCase(private val repository: FilteredSearchResultRepository) {
    /** Throws while the search has no result yet. */
    operator fun invoke(sign: SearchSign): SearchResult =
        repository.get(sign) ?: error("No filtered result of search $sign")
}
