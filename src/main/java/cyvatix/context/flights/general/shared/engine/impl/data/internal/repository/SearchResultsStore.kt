/*
 * Keeps each search's latest result in memory as a BehaviorRelay keyed by its sign. set and
 * observe create the relay on first use, while get never does and returns null for an unknown
 * sign. recycle drops the relay, so the next set or observe starts a fresh one with no value.
 */
package cyvatix.context.flights.general.shared.engine.impl.data.internal.repository

import com.jakewharton.rxrelay2.BehaviorRelay
import cyvatix.context.flights.general.shared.engine.model.result.SearchResult
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.repository.FilteredSearchResultRepository
import cyvatix.context.flights.general.shared.engine.repository.SearchResultRepository
import io.reactivex.Observable
import java.util.concurrent.ConcurrentHashMap

/** Results of searches in memory: one store holds the merged results, another the filtered ones. */
internal class SearchResultsStore : SearchResultRepository, FilteredSearchResultRepository {

    private val results = ConcurrentHashMap<SearchSign, BehaviorRelay<SearchResult>>()

    override fun get(sign: SearchSign): SearchResult? = results[sign]?.value

    override fun set(sign: SearchSign, result: SearchResult) = relay(sign).accept(result)

    override fun observe(sign: SearchSign): Observable<SearchResult> = relay(sign)

    override fun recycle(sign: SearchSign) {
        results.remove(sign)
    }

    /**
     * Kotlin's getOrPut on a ConcurrentMap never replaces a relay already put, so callers racing
     * on one sign end up sharing a single relay.
     */
    private fun relay(sign: SearchSign) = results.getOrPut(sign) { BehaviorRelay.create() }
}
