package cyvatix.context.flights.general.shared.engine.repository

import cyvatix.context.flights.general.shared.engine.model.result.SearchResult
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import io.reactivex.Observable

/** The merged result of each search, as the chunks come in. */
interface SearchResultRepository {
    fun get(sign: SearchSign): SearchResult?
    fun set(sign: SearchSign, result: SearchResult)
    fun observe(sign: SearchSign): Observable<SearchResult>
    fun recycle(sign: SearchSign)
}
