package cyvatix.context.flights.general.shared.filters.api.domain

import cyvatix.context.flights.general.shared.engine.comparators.ticket.TicketSortComparators
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.model.result.SearchResult
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.modelids.TicketSign
import cyvatix.context.flights.general.shared.engine.repository.FilteredSearchResultRepository
import cyvatix.context.flights.general.shared.engine.repository.SearchRepository
import cyvatix.context.flights.general.shared.engine.usecase.result.GetSearchResultOrNullUseCase
import cyvatix.context.flights.general.shared.filters.api.data.FiltersRepository
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.HeadFilter
import io.reactivex.Completable

/**
 * Filters the search's current result with its head filter as it stands now and saves it as the
 * filtered result: the tickets that pass, in the result params' sort order, less the ignored ones.
 * Completes with nothing done while the search has no result.
 */
class CalculateAndSaveFilteredResultsUseCase(
    private val searchRepository: SearchRepository,
    private val getSearchResult: GetSearchResultOrNullUseCase,
    private val filteredSearchResultRepository: FilteredSearchResultRepository,
    private val filtersRepository: FiltersRepository,
) {
    operator fun invoke(searchSign: SearchSign): Completable = Completable.fromAction {
        val result = getSearchResult(searchSign) ?: return@fromAction
        val params = searchRepository.getResultParams(searchSign)
        @Suppress("UNCHECKED_CAST")
        val headFilter = filtersRepository.get(searchSign) as HeadFilter<Ticket>
        val tickets = headFilter.apply(result.tickets).result
            .filterNot { TicketSign(it.signature) in params.ignoreTicketSigns }
            .sortedWith(TicketSortComparators.of(params.sortType))
        filteredSearchResultRepository.set(searchSign, FilteredResult(result, tickets))
    }

    private class FilteredResult(result: SearchResult, override val tickets: List<Ticket>) : SearchResult by result
}
