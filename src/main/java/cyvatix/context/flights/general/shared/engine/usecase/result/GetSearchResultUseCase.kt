/*
 * Unwraps the repository's nullable result into a non-null one. ObserveSearchResultUseCase wraps
 * this call in runCatching, so a status that comes before any result emits nothing instead of an
 * error.
 */
package cyvatix.context.flights.general.shared.engine.usecase.result

import cyvatix.context.flights.general.shared.engine.model.result.SearchResult
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.repository.SearchResultRepository

/** The search's current result; throws while the search has none. */
class GetSearchResultUseCase(private val repository: SearchResultRepository) {
    operator fun invoke(sign: SearchSign): SearchResult =
        repository.get(sign) ?: throw IllegalStateException("Search $sign has no result")
}
