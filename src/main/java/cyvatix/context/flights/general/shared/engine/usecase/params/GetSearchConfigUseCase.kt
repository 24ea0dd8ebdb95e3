/*
 * Turns the search's Rx status stream into a Flow and hands it to SearchConfigFlow. It then
 * suspends until the first config comes, returns that config and stops collecting.
 */
package cyvatix.context.flights.general.shared.engine.usecase.params

import cyvatix.context.flights.general.shared.engine.model.request.SearchConfig
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.usecase.status.ObserveSearchStatusUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.asFlow

/** The config of a search, from its current status. */
class GetSearchConfigUseCase(private val observeSearchStatus: ObserveSearchStatusUseCase) {
    suspend operator fun invoke(sign: SearchSign): SearchConfig =
        SearchConfigFlow(observeSearchStatus(sign).asFlow()).first()
}
