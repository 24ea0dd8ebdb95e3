/*
 * Combines a search's filtered-result stream with its status stream. On each emission it
 * synchronously reads the unfiltered result, the head filter and the sort type from the
 * repositories. The output bundles all of these with a map of the enabled filters, which
 * HasFiltersChangedUseCase compares between emissions.
 */
package cyvatix.context.flights.results.feature.results.domain

import cyvatix.context.flights.general.shared.engine.model.result.FilteredSearchResult
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.repository.FilteredSearchResultRepository
import cyvatix.context.flights.general.shared.engine.repository.SearchRepository
import cyvatix.context.flights.general.shared.engine.repository.SearchResultRepository
import cyvatix.context.flights.general.shared.filters.api.data.FiltersRepository
import cyvatix.context.flights.results.feature.results.domain.model.ResultsAndFilters
import cyvatix.library.filters.serialization.base.SerializableFilter
import io.reactivex.Observable

/**
 * A search's result, its filtered result, head filter (with a snapshot of the filters that are on),
 * sort type and status, anew each time the filtered result or the status changes.
 */
class ObserveResultsAndFiltersUseCase(
    private val searchRepository: SearchRepository,
    private val searchResultRepository: SearchResultRepository,
    private val filteredSearchResultRepository: FilteredSearchResultRepository,
    private val filtersRepository: FiltersRepository,
) {
    /**
     * combineLatest emits nothing until both sources have emitted at least once. After that, each
     * emission from either source rebuilds the whole value, with the repository reads running on
     * the thread that delivered it.
     */
    operator fun invoke(sign: SearchSign): Observable<ResultsAndFilters> =
        Observable.combineLatest(
            filteredSearchResultRepository.observe(sign),
            searchRepository.observeStatus(sign),
        ) { filtered, status ->
            val headFilter = runCatching { filtersRepository.get(sign) }.getOrNull()
            // If reading the head filter throws, the head filter is null and the snapshot is
            // empty. Only enabled serializable filters enter the map, keyed by tag; a filter whose
            // snapshot is null maps to true, so it still counts as on. A plain filtered result is
            // wrapped as a FilteredSearchResult.
            ResultsAndFilters(
                pureResult = searchResultRepository.get(sign),
                filteredResult = filtered as? FilteredSearchResult ?: FilteredSearchResult(filtered),
                filterSnapshot = headFilter?.childFilters.orEmpty()
                    .filterIsInstance<SerializableFilter<*, *>>()
                    .filter { it.isEnabled }
                    .associate { it.tag to (it.takeSnapshot() ?: true) },
                headFilter = headFilter,
                sortType = searchRepository.getResultParams(sign).sortType,
                status = status,
            )
        }
}
