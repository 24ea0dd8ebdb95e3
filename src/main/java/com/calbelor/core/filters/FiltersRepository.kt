package com.calbelor.core.filters

import com.calbelor.core.filters.impl.FiltersImpl
import com.calbelor.core.filters.impl.SortImpl
import com.calbelor.sdk.SearchRepository
import com.calbelor.sdk.model.GodHotel
import com.calbelor.sdk.model.Search
import com.jakewharton.rxrelay2.BehaviorRelay
import cyvatix.library.cache.keyvalue.TypedValue
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

/**
 * The filters and sort of the running search: new ones for each search started, set up from each
 * of its results; the results filtered (Filtering) and sorted (SortImpl). Each change of them is
 * kept as a snapshot in [lastSnapshot], which the next search's first results set again.
 */
class FiltersRepository(
    private val searchRepository: SearchRepository,
    private val lastSnapshot: TypedValue<Map<String, Any>?>? = null,
) {

    var filters: FiltersImpl? = null
        private set
    var sort: SortImpl? = null
        private set

    /** The offer prices of the hotels that pass every filter but the price. */
    val priceFilterDataStream: BehaviorRelay<List<Double>> = BehaviorRelay.create()

    private val results: Observable<Pair<FiltersImpl, Search.Results>> = searchRepository.searchStream
        .filter { it !is Search.Failed }
        .map { search ->
            val searchFilters = filters?.takeIf { search !is Search.Started } ?: FiltersImpl().also {
                filters = it
                sort = SortImpl(it)
                restorePending = true
            }
            searchFilters to search
        }
        .ofType(Pair::class.java)
        .filter { it.second is Search.Results }
        .map {
            @Suppress("UNCHECKED_CAST")
            val pair = it as Pair<FiltersImpl, Search.Results>
            pair.first.setUp(pair.second.hotels)
            if (restorePending) {
                restorePending = false
                restoreLastSnapshot(pair.first)
            }
            pair
        }
        .replay(1).refCount()

    private var restorePending = false

    /** Sets the filters (those that these results offer) and sort kept from the last change. */
    private fun restoreLastSnapshot(searchFilters: FiltersImpl) {
        val snapshot = lastSnapshot?.value ?: return
        if (searchFilters.canBeRestoredFromSnapshot(snapshot)) searchFilters.restoreStateFromSnapshot(snapshot)
        sort?.takeIf { it.canBeRestoredFromSnapshot(snapshot) }?.restoreStateFromSnapshot(snapshot)
    }

    /** Shared by all subscribers, so that each change keeps its snapshot and prices once. */
    private val filteredAndSortedHotels: Observable<List<GodHotel>> = results.switchMap { (searchFilters, results) ->
        val searchSort = checkNotNull(sort)
        Observables.combineLatest(searchFilters.observe(), searchSort.observeSortType()) { _, _ ->
            lastSnapshot?.value = searchFilters.takeSnapshot() + searchSort.takeSnapshot()
            val others = searchFilters.childFilters.filter { it !== searchFilters.priceFilter }
            priceFilterDataStream.accept(results.hotels.applyFilters(others).flatMap { it.offers }.map { it.price })
            results.hotels.applyFilters(searchFilters.childFilters).sortedWith(searchSort.comparator())
        }
    }.replay(1).refCount()

    fun getFilteredAndSortedHotelsStream(): Observable<List<GodHotel>> = filteredAndSortedHotels
}
