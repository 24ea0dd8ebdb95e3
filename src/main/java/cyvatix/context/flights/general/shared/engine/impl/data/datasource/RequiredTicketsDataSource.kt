/*
 * Keeps one BehaviorRelay per search sign in a concurrent map. Writers and observers both create
 * the relay on demand, so whichever comes first, an observer gets the latest list on subscribe and
 * each later list after that.
 */
package cyvatix.context.flights.general.shared.engine.impl.data.datasource

import com.jakewharton.rxrelay2.BehaviorRelay
import cyvatix.context.flights.general.shared.engine.model.RequiredTicket
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import io.reactivex.Observable
import java.util.concurrent.ConcurrentHashMap

/** The required tickets of each search, in memory. Reading a search that has none throws. */
class RequiredTicketsDataSource {

    private val storage = ConcurrentHashMap<SearchSign, BehaviorRelay<List<RequiredTicket>>>()

    operator fun get(searchSign: SearchSign): List<RequiredTicket> =
        getOrNull(searchSign) ?: error("No required tickets of search $searchSign")

    operator fun set(searchSign: SearchSign, value: List<RequiredTicket>) {
        storage.getOrPut(searchSign) { BehaviorRelay.create() }.accept(value)
    }

    /**
     * Null both when no relay exists and when observe created one that has had no list yet.
     */
    fun getOrNull(searchSign: SearchSign): List<RequiredTicket>? = storage[searchSign]?.value

    fun observe(searchSign: SearchSign): Observable<List<RequiredTicket>> =
        storage.getOrPut(searchSign) { BehaviorRelay.create() }

    /**
     * Removing drops the relay. Observers already subscribed keep it and hear nothing more, while
     * a later set or observe starts a fresh one.
     */
    fun recycle(searchSign: SearchSign) {
        storage.remove(searchSign)
    }
}
