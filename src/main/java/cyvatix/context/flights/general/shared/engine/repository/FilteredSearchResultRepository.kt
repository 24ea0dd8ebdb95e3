package cyvatix.context.flights.general.shared.engine.repository

import cyvatix.context.flights.general.shared.engine.model.result.SearchResult
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import io.reactivex.Observable

/** Each search's result as the screens show it: filtered and sorted by its result params. */
interface FilteredSearchResultRepository {
    fun get(sign: SearchSign): SearchResult?
    fun set(sign: SearchSign, result: SearchResult)
    fun observe(sign: SearchSign): Observable<SearchResult>
    fun recycle(sign: SearchSign)
}
