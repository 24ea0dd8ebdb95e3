package cyvatix.context.flights.general.shared.filters.api.data

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.HeadFilter
import io.reactivex.Observable

/** The head filter of each search, as last built for its result. */
interface FiltersRepository {
    /** Throws while the search has no head filter yet. */
    fun get(searchSign: SearchSign): HeadFilter<*>
    fun set(searchSign: SearchSign, headFilter: HeadFilter<*>)
    /** Emits the search's head filter now (if there is one) and each time it is set anew. */
    fun observe(searchSign: SearchSign): Observable<HeadFilter<*>>
    fun remove(searchSign: SearchSign)
}
