package cyvatix.context.flights.general.shared.engine.usecase.result

import cyvatix.context.flights.general.shared.engine.model.result.SearchResult
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.repository.SearchResultRepository
import cyvatix.context.flights.general.shared.engine.usecase.status.IsSearchTerminatedUseCase
import cyvatix.context.flights.general.shared.engine.usecase.status.ObserveSearchStatusUseCase
import io.reactivex.Observable

/** The result of a search; fails when the search has none yet. */
class GetSearchResultUseCase(private val searchResultRepository: SearchResultRepository) {
    operator fun invoke(sign: SearchSign): SearchResult =
        searchResultRepository.get(sign) ?: throw NoSuchElementException("No result of search $sign")
}

/** The result of a search at each status change, until the search is terminated. */
class ObserveSearchResultUseCase(
    private val getSearchResult: GetSearchResultUseCase,
    private val observeSearchStatus: ObserveSearchStatusUseCase,
    private val isSearchTerminated: IsSearchTerminatedUseCase,
) {
    operator fun invoke(sign: SearchSign): Observable<SearchResult> =
        observeSearchStatus(sign)
            .takeUntil { isSearchTerminated(sign) }
            .filter { runCatching { getSearchResult(sign) }.isSuccess }
            .map { getSearchResult(sign) }
}
