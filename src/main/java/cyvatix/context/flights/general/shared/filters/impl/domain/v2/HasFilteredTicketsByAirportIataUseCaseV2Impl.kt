/*
 * Answers whether at least one ticket of a search passes the same airport filter and 1.0 rule as
 * FilterTicketsByAirportUseCaseV2impl, so it is true exactly when that use case would return a
 * non-empty list.
 */
package cyvatix.context.flights.general.shared.filters.impl.domain.v2

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.usecase.params.GetSearchParamsUseCase
import cyvatix.context.flights.general.shared.engine.usecase.result.GetSearchResultOrNullUseCase
import cyvatix.context.flights.general.shared.filters.api.domain.HasFilteredTicketsByAirportIataUseCase
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.AirportIatasFilter

class HasFilteredTicketsByAirportIataUseCaseV2Impl(
    private val getSearchResult: GetSearchResultOrNullUseCase,
    private val getSearchParams: GetSearchParamsUseCase
) : HasFilteredTicketsByAirportIataUseCase {

    override operator fun invoke(searchSign: SearchSign): Boolean {
        val searchResult = getSearchResult(searchSign)
        val searchParams = getSearchParams(searchSign)
        val filter = AirportIatasFilter(searchParams.segments, true)
        // any stops at the first full match and returns false when there is no result or no
        // tickets.
        return searchResult?.tickets.orEmpty().any { filter.match(it) == 1.0 }
    }
}
