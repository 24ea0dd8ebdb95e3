/*
 * Presents a flow of search statuses as a flow of their search configurations. Each downstream
 * collector is wrapped so that every status is mapped as it is emitted.
 */
package cyvatix.context.flights.general.shared.engine.usecase.params

import cyvatix.context.flights.general.shared.engine.SearchStatus
import cyvatix.context.flights.general.shared.engine.model.request.SearchConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SearchConfigFlow(
    private val flow: Flow<SearchStatus>
) : Flow<SearchConfig> {

    override suspend fun collect(collector: FlowCollector<SearchConfig>) {
        // Every collect call collects the source flow again; nothing is cached between collectors.
        flow.collect(SearchConfigFlowCollector(collector))
    }
}
