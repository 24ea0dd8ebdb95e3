/*
 * Pairs a search's params with its source through two separate SearchRepository reads, params
 * first; callers can destructure it, e.g. val (params, source) = getSearchStartParams(sign).
 */
package cyvatix.context.flights.general.shared.engine.usecase.params

import cyvatix.context.flights.general.shared.engine.model.SearchSource
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.repository.SearchRepository
import cyvatix.flights.search.shared.searchparams.SearchParams

/** What a search was started with: its params and its source. */
class GetSearchStartParamsUseCase(private val searchRepository: SearchRepository) {
    operator fun invoke(sign: SearchSign): Pair<SearchParams, SearchSource> =
        searchRepository.getParams(sign) to searchRepository.getSource(sign)
}
