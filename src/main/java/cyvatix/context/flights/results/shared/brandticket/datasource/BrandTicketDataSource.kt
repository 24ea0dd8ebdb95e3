/*
 * Keeps each search's brand ticket results in one map inside a BehaviorRelay that starts empty.
 * set replaces the whole map with a copy that adds or overwrites the sign's entry; observe maps
 * each new map to the sign's list, empty when absent, and drops repeats.
 */
package cyvatix.context.flights.results.shared.brandticket.datasource

import com.jakewharton.rxrelay2.BehaviorRelay
import cyvatix.context.flights.results.shared.brandticket.model.BrandTicketData
import cyvatix.shared.asyncresult.AsyncResult
import io.reactivex.Observable

/** The brand tickets' ad data of each search, by search sign, in memory. */
class BrandTicketDataSource {

    private val data = BehaviorRelay.createDefault(emptyMap<String, List<AsyncResult<BrandTicketData>>>())

    fun getOrNull(sign: String): List<AsyncResult<BrandTicketData>>? = data.value!![sign]

    @Synchronized
    fun set(sign: String, value: List<AsyncResult<BrandTicketData>>) {
        // Synchronized so two calls cannot both copy the same old map and lose one entry.
        data.accept(data.value!! + (sign to value))
    }

    fun observe(sign: String): Observable<List<AsyncResult<BrandTicketData>>> =
        data.map { it[sign] ?: emptyList() }.distinctUntilChanged()
}
