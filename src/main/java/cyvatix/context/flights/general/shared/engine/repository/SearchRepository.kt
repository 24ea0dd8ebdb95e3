/*
 * Declares the store of searches by sign: [create] writes the params, source and result params
 * together, and later calls read or change them one at a time. Status changes, creations and
 * recycling can also be followed as Rx streams.
 */
package cyvatix.context.flights.general.shared.engine.repository

import cyvatix.context.flights.general.shared.engine.SearchStatus
import cyvatix.context.flights.general.shared.engine.model.SearchSource
import cyvatix.context.flights.general.shared.engine.model.request.SearchResultParams
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.flights.search.shared.searchparams.SearchParams
import io.reactivex.Observable

/** The searches that run or ran: their params, source, status and result params. */
interface SearchRepository {
    fun create(sign: SearchSign, params: SearchParams, source: SearchSource, resultParams: SearchResultParams)
    fun getParams(sign: SearchSign): SearchParams
    fun getSource(sign: SearchSign): SearchSource
    fun getStatus(sign: SearchSign): SearchStatus
    fun setStatus(sign: SearchSign, status: SearchStatus)
    fun observeStatus(sign: SearchSign): Observable<SearchStatus>
    fun getResultParams(sign: SearchSign): SearchResultParams
    /**
     * Takes a function of the current params rather than a new value, so a caller can change one
     * field and keep the rest; MigrateResultParamsToNewSearchUseCase passes a constant function to
     * replace them all.
     */
    fun updateResultParams(sign: SearchSign, update: (SearchResultParams) -> SearchResultParams)
    fun observeCreated(): Observable<SearchSign>
    fun observeRecycled(): Observable<SearchSign>
    fun recycle(sign: SearchSign)
}
