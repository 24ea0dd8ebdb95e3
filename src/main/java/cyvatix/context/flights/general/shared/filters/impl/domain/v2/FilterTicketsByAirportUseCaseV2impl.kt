/*
 * Builds an AirportIatasFilter from the search's segments and keeps the tickets in that search's
 * result that the filter matches fully.
 */
package cyvatix.context.flights.general.shared.filters.impl.domain.v2

import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.usecase.params.GetSearchParamsUseCase
import cyvatix.context.flights.general.shared.engine.usecase.result.GetSearchResultOrNullUseCase
import cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket.AirportIatasFilter

class FilterTicketsByAirportUseCaseV2impl(
    private val getSearchResult: GetSearchResultOrNullUseCase,
    private val getSearchParams: GetSearchParamsUseCase
) {

    operator fun invoke(searchSign: SearchSign): List<Ticket> {
        val searchResult = getSearchResult(searchSign)
        val searchParams = getSearchParams(searchSign)
        val filter = AirportIatasFilter(searchParams.segments, true)
        // Only a match score of exactly 1.0 keeps a ticket. A missing result gives an empty list
        // rather than null.
        return searchResult?.tickets.orEmpty().filter { filter.match(it) == 1.0 }
    }
}
