package cyvatix.context.flights.general.shared.engine.usecase.status

import cyvatix.context.flights.general.shared.engine.SearchStatus
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.repository.SearchRepository
import io.reactivex.Observable

/** The current status of a search and each later one, until the search is recycled. */
class ObserveSearchStatusUseCase(private val searchRepository: SearchRepository) {
    operator fun invoke(sign: SearchSign): Observable<SearchStatus> = searchRepository.observeStatus(sign)
}
