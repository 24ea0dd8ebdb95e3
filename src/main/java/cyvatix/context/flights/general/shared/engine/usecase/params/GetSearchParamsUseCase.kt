/*
 * Reads a search's params straight from SearchRepository.getParams; its non-null return type
 * leaves no null case to handle here.
 */
package cyvatix.context.flights.general.shared.engine.usecase.params

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.repository.SearchRepository
import cyvatix.flights.search.shared.searchparams.SearchParams

/** What the search with this sign looks for. */
class GetSearchParamsUseCase(private val searchRepository: SearchRepository) {
    operator fun invoke(sign: SearchSign): SearchParams = searchRepository.getParams(sign)
}
