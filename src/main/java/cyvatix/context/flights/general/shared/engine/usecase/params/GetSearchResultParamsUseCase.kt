package cyvatix.context.flights.general.shared.engine.usecase.params

import cyvatix.context.flights.general.shared.engine.model.request.SearchResultParams
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.repository.SearchRepository

/** What the results of a search ask for now (filters, sorting). */
class GetSearchResultParamsUseCase(private val searchRepository: SearchRepository) {
    operator fun invoke(sign: SearchSign): SearchResultParams = searchRepository.getResultParams(sign)
}
