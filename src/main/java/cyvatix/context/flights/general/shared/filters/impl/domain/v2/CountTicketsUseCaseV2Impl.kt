/*
 * Counts the tickets of one search, either all of them or only those passing the airport filter,
 * by handing the filtered case to FilterTicketsByAirportUseCaseV2impl and reading the unfiltered
 * list straight from the search result.
 */
package cyvatix.context.flights.general.shared.filters.impl.domain.v2

import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.usecase.result.GetSearchResultOrNullUseCase
import cyvatix.context.flights.general.shared.filters.api.domain.CountTicketsUseCase

class CountTicketsUseCaseV2Impl(
    private val getSearchResult: GetSearchResultOrNullUseCase,
    private val filterTicketsByAirportV2impl: FilterTicketsByAirportUseCaseV2impl
) : CountTicketsUseCase {

    override operator fun invoke(
        searchSign: SearchSign,
        isShouldFilterByAirport: Boolean
    ) = if (isShouldFilterByAirport) {
        filterTicketsByAirportV2impl(searchSign)
    } else {
        // A search with no result yet gives an empty list, so the count is 0.
        getClearTickets(searchSign)
    }.size

    fun getClearTickets(searchSign: SearchSign): List<Ticket> =
        getSearchResult(searchSign)?.tickets.orEmpty()
}
