package cyvatix.context.flights.general.shared.engine.usecase

import cyvatix.context.flights.general.shared.engine.model.SearchSource
import cyvatix.flights.search.shared.searchparams.SearchParams
import java.util.UUID

/**
 * Starts a flight search and gives its sign. The search engine is not in the app yet: this plain
 * form only records each started search under a new sign, for the engine to run them.
 */
class StartSearchUseCase {

    val startedSearches: MutableMap<String, Pair<SearchParams, SearchSource>> = linkedMapOf()

    operator fun invoke(params: SearchParams, source: SearchSource): String {
        val sign = UUID.randomUUID().toString()
        startedSearches[sign] = params to source
        return sign
    }
}
