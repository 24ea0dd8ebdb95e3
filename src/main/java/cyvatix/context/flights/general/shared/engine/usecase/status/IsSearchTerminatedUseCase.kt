package cyvatix.context.flights.general.shared.engine.usecase.status

import cyvatix.context.flights.general.shared.engine.SearchStatus
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.repository.SearchRepository

class IsSearchTerminatedUseCase(private val searchRepository: SearchRepository) {
    operator fun invoke(sign: SearchSign): Boolean = searchRepository.getStatus(sign) is SearchStatus.Terminated
}
