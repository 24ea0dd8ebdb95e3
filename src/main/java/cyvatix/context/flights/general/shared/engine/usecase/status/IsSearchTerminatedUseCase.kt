/*
 * Tells whether a search has been terminated by checking whether its current status is the
 * Terminated kind.
 */
package cyvatix.context.flights.general.shared.engine.usecase.status

import cyvatix.context.flights.general.shared.engine.SearchStatus
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.repository.SearchRepository

class IsSearchTerminatedUseCase(private val getSearchStatus: GetSearchStatusUseCase) {

    /**
     * Lets a caller that holds only the repository build it without making the status use case
     * first.
     */
    constructor(searchRepository: SearchRepository) : this(GetSearchStatusUseCase(searchRepository))

    operator fun invoke(sign: SearchSign): Boolean = getSearchStatus(sign) is SearchStatus.Terminated
}
