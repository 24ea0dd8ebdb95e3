package cyvatix.context.flights.general.shared.engine.impl.configuration.internal.domain.v2

import cyvatix.context.flights.general.shared.engine.comparators.ticket.TicketSortComparators
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.model.result.SearchResult
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.general.shared.engine.repository.FilteredSearchResultRepository
import cyvatix.context.flights.general.shared.engine.repository.SearchRepository
import cyvatix.context.flights.general.shared.engine.repository.SearchResultRepository
import cyvatix.context.flights.general.shared.engine.scope.SearchScopeObserver
import io.reactivex.Completable

/**
 * Search v2 sorts on the device: each new result of a search, and each change of its result
 * params, gives the filtered result its tickets in the params' sort order, less the ignored ones.
 */
class FilterAndSortSearchScopeObserver(
    private val searchRepository: SearchRepository,
    private val searchResultRepository: SearchResultRepository,
    private val filteredSearchResultRepository: FilteredSearchResultRepository,
) : SearchScopeObserver {
    override fun onSearchCreated(sign: SearchSign): Completable =
        searchResultRepository.observe(sign)
            .doOnNext { result ->
                val params = searchRepository.getResultParams(sign)
                val tickets = result.tickets
                    .filterNot { TicketSign(it.signature) in params.ignoreTicketSigns }
                    .sortedWith(TicketSortComparators.of(params.sortType))
                filteredSearchResultRepository.set(sign, FilteredResult(result, tickets))
            }
            .ignoreElements()

    private class FilteredResult(result: SearchResult, override val tickets: List<Ticket>) : SearchResult by result
}
