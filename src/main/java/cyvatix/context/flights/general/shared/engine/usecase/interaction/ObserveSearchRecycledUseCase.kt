/*
 * Emits the sign of each search that SearchRepository reports as recycled, passing its
 * observeRecycled stream straight through.
 */
package cyvatix.context.flights.general.shared.engine.usecase.interaction

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.repository.SearchRepository
import io.reactivex.Observable

class ObserveSearchRecycledUseCase(private val searchRepository: SearchRepository) {
    operator fun invoke(): Observable<SearchSign> = searchRepository.observeRecycled()
}
