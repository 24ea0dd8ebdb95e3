package cyvatix.context.flights.results.feature.results.domain

import cyvatix.context.flights.general.shared.engine.SearchStatus
import cyvatix.context.flights.results.feature.results.domain.model.ResultsAndFilters

/** Whether the filters that are on or the sort order changed between two results; the first result doesn't count. */
class HasFiltersChangedUseCase {
    operator fun invoke(previous: ResultsAndFilters, current: ResultsAndFilters, status: SearchStatus): Boolean =
        previous.pureResult != null &&
            (previous.filterSnapshot != current.filterSnapshot || previous.sortType != current.sortType)
}
