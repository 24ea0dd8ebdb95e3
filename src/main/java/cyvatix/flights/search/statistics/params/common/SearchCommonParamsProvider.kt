package cyvatix.flights.search.statistics.params.common

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign

/** The ids that every event of a search carries: the server's search id, once it is known. */
class SearchCommonParamsProvider {

    private val searchIds = java.util.concurrent.ConcurrentHashMap<SearchSign, String>()

    fun setSearchId(searchSign: SearchSign, searchId: String) {
        searchIds[searchSign] = searchId
    }

    fun commonParams(searchSign: SearchSign) = CommonParams(searchIds[searchSign])

    data class CommonParams(val searchId: String?)
}
