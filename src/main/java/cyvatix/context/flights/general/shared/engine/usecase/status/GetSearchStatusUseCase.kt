/*
 * Looks up a search's current status by its sign, passing the call straight to the search
 * repository with nothing added.
 */
package cyvatix.context.flights.general.shared.engine.usecase.status

import cyvatix.context.flights.general.shared.engine.SearchStatus
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.repository.SearchRepository

/** Where the search with this sign stands now. */
class GetSearchStatusUseCase(private val searchRepository: SearchRepository) {
    operator fun invoke(sign: SearchSign): SearchStatus = searchRepository.getStatus(sign)
}
