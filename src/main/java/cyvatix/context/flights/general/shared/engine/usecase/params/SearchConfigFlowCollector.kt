/*
 * Forwards the search configuration held in each status's meta to a search-config collector.
 */
package cyvatix.context.flights.general.shared.engine.usecase.params

import cyvatix.context.flights.general.shared.engine.SearchStatus
import cyvatix.context.flights.general.shared.engine.model.request.SearchConfig
import kotlinx.coroutines.flow.FlowCollector

class SearchConfigFlowCollector<T>(
    private val collector: FlowCollector<SearchConfig>
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // At runtime each value must be a SearchStatus, or this cast throws ClassCastException.
        collector.emit((value as SearchStatus).meta.searchConfig)
    }
}
