/*
 * Decides whether a finished search's results have gone stale by adding a lifetime to the finish
 * timestamp and comparing the sum with the current time. Terminated searches use the default
 * lifetime from SearchConfig. Other searches fetch their configured lifetime through runBlocking,
 * so invoke blocks the calling thread.
 */
package cyvatix.context.flights.general.shared.engine.usecase.status

import cyvatix.context.flights.general.shared.engine.model.request.SearchConfig
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.usecase.params.GetSearchConfigUseCase
import java.time.ZonedDateTime
import kotlinx.coroutines.runBlocking

/**
 * Use case that checks the validity of a search result by the relevant date-time point.
 */
class IsSearchExpiredByDateTimeUseCase(
    private val getSearchConfig: GetSearchConfigUseCase,
    private val isSearchTerminated: IsSearchTerminatedUseCase,
) {

    operator fun invoke(sign: SearchSign, finishSearchTimestamp: ZonedDateTime?): Boolean {
        // With no finish timestamp, the search is never reported as expired.
        if (finishSearchTimestamp == null) return false
        val isSearchTerminated = isSearchTerminated(sign)
        val searchLifetime =
            if (isSearchTerminated) {
                SearchConfig.defaultSearchLifetimeDuration
            } else {
                runBlocking {
                    getSearchConfig.invoke(sign)
                }.searchLifetime
            }
        val searchValidTo = finishSearchTimestamp.plus(searchLifetime)
        return ZonedDateTime.now().isAfter(searchValidTo)
    }
}
