package com.calbelor.core.search.progress

import com.calbelor.sdk.SearchRepository
import com.calbelor.sdk.model.Search
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * The running search's progress, 0 to 1: it grows with the time since the search started (to
 * 0.9 at [expectedDurationMs]) and is 1 once the results are final or the search failed.
 */
class SearchProgressBarInteractor(
    private val searchRepository: SearchRepository,
    private val expectedDurationMs: Long = 20_000,
) {
    val progressStream: Observable<Float> = searchRepository.searchStream.switchMap { search ->
        if (search is Search.Failed || (search is Search.Results && search.isFinal)) {
            Observable.just(1F)
        } else {
            Observable.interval(0, 250, TimeUnit.MILLISECONDS).map {
                val elapsed = System.currentTimeMillis() - search.initialData.startTimestamp
                (0.9F * elapsed / expectedDurationMs).coerceIn(0F, 0.9F)
            }
        }
    }.distinctUntilChanged()
}
