/*
 * Reads a search's merged result from SearchResultRepository by sign and gives null while none is
 * stored; GetSearchResultUseCase throws in that case instead.
 */
package cyvatix.context.flights.general.shared.engine.usecase.result

import cyvatix.context.flights.general.shared.engine.model.result.SearchResult
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.repository.SearchResultRepository

class GetSearchResultOrNullUseCase(private val repository: SearchResultRepository) {
    operator fun invoke(sign: SearchSign): SearchResult? = repository.get(sign)
}
