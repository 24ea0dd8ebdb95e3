/*
 * Tracks the search-started event only when search params exist; otherwise it logs a critical
 * error with the search sign.
 */
package cyvatix.flights.search.statistics

import cyvatix.flights.search.shared.searchparams.SearchParams
import cyvatix.search.shared.logger.Logger
import cyvatix.search.shared.logger.LoggerApi
import kotlinx.coroutines.CoroutineScope

internal suspend fun StatisticsSearchScopeObserver.trackSearchStartedIxreNia(
    searchParams: SearchParams?,
    searchSign: String,
) {
    // A null value tracks nothing, so that search start is absent from statistics.
    if (searchParams == null) {
        LoggerApi.get().logger.log(
            CoroutineScope::class,
            Logger.Level.CRITICAL,
            "Error with tracking ixrenia on search $searchSign",
            null,
        )
    } else {
        trackSearchStartedIxreNiaEvent(searchParams)
    }
}
