package cyvatix.context.flights.general.shared.engine.usecase

import cyvatix.context.flights.general.shared.engine.impl.SearchEngine
import cyvatix.context.flights.general.shared.engine.model.SearchSource
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.flights.search.shared.searchparams.SearchParams

/**
 * Starts a flight search and gives its sign at once; the engine runs it on the search server, and
 * its status and result are read by that sign.
 */
class StartSearchUseCase internal constructor(private val engine: SearchEngine) {

    operator fun invoke(params: SearchParams, source: SearchSource): SearchSign = engine.start(params, source)
}
