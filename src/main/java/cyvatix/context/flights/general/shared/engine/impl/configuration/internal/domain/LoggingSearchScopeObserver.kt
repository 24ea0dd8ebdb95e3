/*
 * For each new search, returns a Completable that logs every status the status stream emits at
 * INFO, named by its class, such as "Search <sign>: Started". ignoreElements drops the statuses
 * themselves, so the Completable completes when the stream does, and nothing is logged until a
 * caller subscribes.
 */
package cyvatix.context.flights.general.shared.engine.impl.configuration.internal.domain

import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.scope.SearchScopeObserver
import cyvatix.context.flights.general.shared.engine.usecase.status.ObserveSearchStatusUseCase
import cyvatix.search.shared.logger.Logger
import cyvatix.search.shared.logger.LoggerApi
import io.reactivex.Completable

/** Logs each status that a search goes through. */
class LoggingSearchScopeObserver(
    private val observeSearchStatus: ObserveSearchStatusUseCase,
) : SearchScopeObserver {
    override fun onSearchCreated(sign: SearchSign): Completable =
        observeSearchStatus(sign)
            .doOnNext { status ->
                LoggerApi.get().logger.log<LoggingSearchScopeObserver>(Logger.Level.INFO, "Search $sign: ${status::class.simpleName}")
            }
            .ignoreElements()
}
