package com.calbelor.core.filters

import com.calbelor.core.filters.impl.FiltersImpl
import com.calbelor.core.filters.impl.SortImpl
import com.calbelor.sdk.SearchRepository
import com.calbelor.sdk.model.GodHotel
import com.calbelor.sdk.model.Search
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

/**
 * The filters and sort of the running search: new ones for each search started, set up from each
 * of its results; the results filtered (Filtering) and sorted (SortImpl).
 */
class FiltersRepository(private val searchRepository: SearchRepository) {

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
            }
            searchFilters to search
        }
        .ofType(Pair::class.java)
        .filter { it.second is Search.Results }
        .map {
            @Suppress("UNCHECKED_CAST")
            val pair = it as Pair<FiltersImpl, Search.Results>
            pair.first.setUp(pair.second.hotels)
            pair
        }
        .replay(1).refCount()

    fun getFilteredAndSortedHotelsStream(): Observable<List<GodHotel>> = results.switchMap { (searchFilters, results) ->
        val searchSort = checkNotNull(sort)
        Observables.combineLatest(searchFilters.observe(), searchSort.observeSortType()) { _, _ ->
            val others = searchFilters.childFilters.filter { it !== searchFilters.priceFilter }
            priceFilterDataStream.accept(results.hotels.applyFilters(others).flatMap { it.offers }.map { it.price })
            results.hotels.applyFilters(searchFilters.childFilters).sortedWith(searchSort.comparator())
        }
    }
}
