/*
 * Keeps one head filter per search, each in a BehaviorRelay keyed by search sign in a concurrent
 * map. Both set and observe create the relay on first use, so a caller may observe before set. In
 * that case the caller receives the filter once it is set, while get throws IllegalStateException
 * until then.
 */
package cyvatix.context.flights.general.shared.filters.impl.data

import com.jakewharton.rxrelay2.BehaviorRelay
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.filters.api.data.FiltersRepository
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.HeadFilter
import io.reactivex.Observable
import java.util.concurrent.ConcurrentHashMap

internal class FiltersRepositoryImpl : FiltersRepository {

    private val headFilters = ConcurrentHashMap<SearchSign, BehaviorRelay<HeadFilter<*>>>()

    private fun relay(searchSign: SearchSign) = headFilters.getOrPut(searchSign) { BehaviorRelay.create() }

    override fun get(searchSign: SearchSign): HeadFilter<*> =
        checkNotNull(headFilters[searchSign]?.value) { "No head filter for search $searchSign" }

    override fun set(searchSign: SearchSign, headFilter: HeadFilter<*>) = relay(searchSign).accept(headFilter)

    override fun observe(searchSign: SearchSign): Observable<HeadFilter<*>> = relay(searchSign).hide()

    override fun remove(searchSign: SearchSign) {
        // Dropping the relay means that later set and observe calls start a fresh one, and anyone
        // still observing the old relay gets no later filters.
        headFilters.remove(searchSign)
    }
}
