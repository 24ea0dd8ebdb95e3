/*
 * Holds one snapshot of search state for the results screen: the raw and filtered results, filter
 * values keyed by string, the head filter, the sort type and the search status. Only sortType has
 * no default.
 */
package cyvatix.context.flights.results.feature.results.domain.model

import cyvatix.context.flights.general.shared.engine.SearchStatus
import cyvatix.context.flights.general.shared.engine.model.SortType
import cyvatix.context.flights.general.shared.engine.model.result.FilteredSearchResult
import cyvatix.context.flights.general.shared.engine.model.result.SearchResult
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.HeadFilter

class ResultsAndFilters(
    val pureResult: SearchResult? = null,
    val filteredResult: FilteredSearchResult? = null,
    val filterSnapshot: Map<String, Any> = emptyMap(),
    val headFilter: HeadFilter<*>? = null,
    val sortType: SortType,
    val status: SearchStatus? = null,
)
