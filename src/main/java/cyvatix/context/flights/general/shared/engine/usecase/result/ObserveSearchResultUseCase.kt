package cyvatix.context.flights.general.shared.engine.usecase.result

import cyvatix.context.flights.general.shared.engine.model.result.SearchResult
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.usecase.status.IsSearchTerminatedUseCase
import cyvatix.context.flights.general.shared.engine.usecase.status.ObserveSearchStatusUseCase
import io.reactivex.Maybe
import io.reactivex.Observable

/**
 * The search's result at each change of its status, from the first status at which it has one.
 * Nothing more comes once the search is terminated.
 */
class ObserveSearchResultUseCase(
    private val getSearchResult: GetSearchResultUseCase,
    private val observeSearchStatus: ObserveSearchStatusUseCase,
    private val isSearchTerminated: IsSearchTerminatedUseCase,
) {
    operator fun invoke(sign: SearchSign): Observable<SearchResult> =
        observeSearchStatus(sign)
            .takeWhile { !isSearchTerminated(sign) }
            .flatMapMaybe { Maybe.fromCallable<SearchResult> { runCatching { getSearchResult(sign) }.getOrNull() } }
}
