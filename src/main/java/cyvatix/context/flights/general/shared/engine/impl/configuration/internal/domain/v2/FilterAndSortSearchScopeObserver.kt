package cyvatix.context.flights.general.shared.engine.impl.configuration.internal.domain.v2

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.repository.SearchResultRepository
import cyvatix.context.flights.general.shared.engine.scope.SearchScopeObserver
import cyvatix.context.flights.general.shared.filters.api.data.FiltersRepository
import cyvatix.context.flights.general.shared.filters.api.domain.CalculateAndSaveFilteredResultsUseCase
import cyvatix.context.flights.general.shared.filters.api.domain.CreateHeadFilterUseCase
import io.reactivex.Completable

/**
 * Search v2 filters and sorts on the device: each new result of a search gets the search's head
 * filter built anew from it (kept in the filters repository), and the filtered result gets the
 * tickets that the head filter lets through, in the params' sort order, less the ignored ones.
 */
class FilterAndSortSearchScopeObserver(
    private val searchResultRepository: SearchResultRepository,
    private val createHeadFilter: CreateHeadFilterUseCase,
    private val filtersRepository: FiltersRepository,
    private val calculateAndSaveFilteredResults: CalculateAndSaveFilteredResultsUseCase,
) : SearchScopeObserver {
    override fun onSearchCreated(sign: SearchSign): Completable =
        searchResultRepository.observe(sign)
            .concatMapCompletable {
                filtersRepository.set(sign, createHeadFilter(sign))
                calculateAndSaveFilteredResults(sign)
            }

    override fun onSearchRecycled(sign: SearchSign) = filtersRepository.remove(sign)
}
