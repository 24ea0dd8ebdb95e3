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
import cyvatix.context.flights.general.shared.filters.api.data.FiltersRepository
import cyvatix.context.flights.general.shared.filters.api.domain.CreateHeadFilterUseCase
import io.reactivex.Completable

/**
 * Search v2 filters and sorts on the device: each new result of a search gets the search's head
 * filter built anew from it (kept in the filters repository), and the filtered result gets the
 * tickets that the head filter lets through, in the params' sort order, less the ignored ones.
 */
class FilterAndSortSearchScopeObserver(
    private val searchRepository: SearchRepository,
    private val searchResultRepository: SearchResultRepository,
    private val filteredSearchResultRepository: FilteredSearchResultRepository,
    private val createHeadFilter: CreateHeadFilterUseCase,
    private val filtersRepository: FiltersRepository,
) : SearchScopeObserver {
    override fun onSearchCreated(sign: SearchSign): Completable =
        searchResultRepository.observe(sign)
            .doOnNext { result ->
                val params = searchRepository.getResultParams(sign)
                val headFilter = createHeadFilter(sign).also { filtersRepository.set(sign, it) }
                val tickets = headFilter.apply(result.tickets).result
                    .filterNot { TicketSign(it.signature) in params.ignoreTicketSigns }
                    .sortedWith(TicketSortComparators.of(params.sortType))
                filteredSearchResultRepository.set(sign, FilteredResult(result, tickets))
            }
            .ignoreElements()

    override fun onSearchRecycled(sign: SearchSign) = filtersRepository.remove(sign)

    private class FilteredResult(result: SearchResult, override val tickets: List<Ticket>) : SearchResult by result
}
