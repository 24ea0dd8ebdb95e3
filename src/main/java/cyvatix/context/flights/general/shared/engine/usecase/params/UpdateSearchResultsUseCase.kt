package cyvatix.context.flights.general.shared.engine.usecase.params

import cyvatix.context.flights.general.shared.engine.model.request.SearchResultParams
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.repository.SearchRepository

/** Changes what the results of the search with this sign ask for: its filters, sorting and airport mode. */
class UpdateSearchResultsUseCase(private val searchRepository: SearchRepository) {
    operator fun invoke(sign: SearchSign, update: (SearchResultParams) -> SearchResultParams) {
        searchRepository.updateResultParams(sign, update)
    }
}
