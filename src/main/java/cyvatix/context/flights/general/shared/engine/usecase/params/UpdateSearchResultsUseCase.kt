package cyvatix.context.flights.general.shared.engine.usecase.params

import cyvatix.context.flights.general.shared.engine.errorhandler.SearchGlobalErrorHandler
import cyvatix.context.flights.general.shared.engine.model.request.SearchResultParams
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.repository.SearchRepository
import cyvatix.context.flights.general.shared.engine.usecase.status.IsSearchExpiredUseCase

/** Changes what the results of the search with this sign ask for: its filters, sorting and airport mode. */
class UpdateSearchResultsUseCase(private val searchRepository: SearchRepository) {

    /** The ticket components' form; the results are updated the same way. */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        searchRepository: SearchRepository,
        searchGlobalErrorHandler: SearchGlobalErrorHandler,
        isSearchExpired: IsSearchExpiredUseCase,
    ) : this(searchRepository)

    operator fun invoke(sign: SearchSign, update: (SearchResultParams) -> SearchResultParams) {
        searchRepository.updateResultParams(sign, update)
    }
}
