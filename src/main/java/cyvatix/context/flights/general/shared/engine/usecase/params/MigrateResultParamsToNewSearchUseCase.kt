package cyvatix.context.flights.general.shared.engine.usecase.params

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign

/** Gives a restarted search the result params (filters, sorting) that the old one had. */
class MigrateResultParamsToNewSearchUseCase(
    private val getSearchResultParams: GetSearchResultParamsUseCase,
    private val updateSearchResults: UpdateSearchResultsUseCase,
) {
    operator fun invoke(oldSign: SearchSign, newSign: SearchSign) {
        val params = getSearchResultParams(oldSign)
        updateSearchResults(newSign) { params }
    }
}
