/*
 * Stores each search's params, source, result params and status relay under its sign in a
 * concurrent map, and announces creations and recycles on two publish relays. Status writes for a
 * missing sign are dropped silently, while reads and result-param updates for it throw. create
 * must come first, and recycle removes the entry for good.
 */
package cyvatix.context.flights.general.shared.engine.impl.data.internal.repository

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import cyvatix.context.flights.general.shared.engine.SearchStatus
import cyvatix.context.flights.general.shared.engine.model.SearchMeta
import cyvatix.context.flights.general.shared.engine.model.SearchSource
import cyvatix.context.flights.general.shared.engine.model.request.SearchResultParams
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.repository.SearchRepository
import cyvatix.flights.search.shared.searchparams.SearchParams
import io.reactivex.Observable
import java.time.ZonedDateTime
import java.util.concurrent.ConcurrentHashMap

/** The searches in memory; asking for one that was never created, or is recycled, throws. */
internal class SearchRepositoryImpl : SearchRepository {

    private class Entry(val params: SearchParams, val source: SearchSource, resultParams: SearchResultParams, status: SearchStatus) {
        /**
         * Seeded with the given status, so value is never null and the !! in getStatus holds.
         */
        val status: BehaviorRelay<SearchStatus> = BehaviorRelay.createDefault(status)
        /**
         * Volatile so that a replacement written on one thread is seen by reads on other threads.
         */
        @Volatile
        var resultParams: SearchResultParams = resultParams
    }

    private val searches = ConcurrentHashMap<SearchSign, Entry>()
    /**
     * Publish relays replay nothing: a subscriber added after a create or recycle misses it.
     */
    private val created = PublishRelay.create<SearchSign>()
    private val recycled = PublishRelay.create<SearchSign>()

    /** Observers of created searches hear of this one once it is stored. */
    override fun create(sign: SearchSign, params: SearchParams, source: SearchSource, resultParams: SearchResultParams) {
        searches[sign] = Entry(params, source, resultParams, SearchStatus.Created(SearchMeta(createTimestamp = ZonedDateTime.now())))
        created.accept(sign)
    }

    override fun getParams(sign: SearchSign): SearchParams = entry(sign).params

    override fun getSource(sign: SearchSign): SearchSource = entry(sign).source

    override fun getStatus(sign: SearchSign): SearchStatus = entry(sign).status.value!!

    override fun setStatus(sign: SearchSign, status: SearchStatus) {
        searches[sign]?.status?.accept(status)
    }

    /**
     * New subscribers get the current status first. A status equal to the previous one, as data
     * classes compare, is not emitted twice.
     */
    override fun observeStatus(sign: SearchSign): Observable<SearchStatus> = entry(sign).status.distinctUntilChanged()

    override fun getResultParams(sign: SearchSign): SearchResultParams = entry(sign).resultParams

    override fun updateResultParams(sign: SearchSign, update: (SearchResultParams) -> SearchResultParams) {
        entry(sign).let { it.resultParams = update(it.resultParams) }
    }

    override fun observeCreated(): Observable<SearchSign> = created

    override fun observeRecycled(): Observable<SearchSign> = recycled

    fun contains(sign: SearchSign): Boolean = searches.containsKey(sign)

    /** Null once the search is recycled. */
    fun findStatus(sign: SearchSign): SearchStatus? = searches[sign]?.status?.value

    override fun recycle(sign: SearchSign) {
        // Announces only when an entry was actually removed, so a second recycle of the same sign
        // is silent.
        if (searches.remove(sign) != null) recycled.accept(sign)
    }

    private fun entry(sign: SearchSign): Entry = searches[sign] ?: error("No search $sign")
}
