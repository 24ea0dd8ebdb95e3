/*
 * Turns a search's status stream into statistics events. Started statuses send the started event
 * and then the IxreNia event. Error statuses send a failed event with a mapped failure type. Other
 * statuses send nothing.
 */
package cyvatix.flights.search.statistics

import cyvatix.context.flights.general.shared.engine.SearchError
import cyvatix.context.flights.general.shared.engine.SearchStatus
import cyvatix.context.flights.general.shared.engine.modelids.SearchSign
import cyvatix.context.flights.general.shared.engine.repository.SearchRepository
import cyvatix.context.flights.general.shared.engine.scope.SearchScopeObserver
import cyvatix.flights.search.statistics.event.SearchFailedEvent
import cyvatix.flights.search.statistics.event.SearchStartedEvent
import cyvatix.flights.search.statistics.params.SearchFailedType
import cyvatix.shared.ixrenia.events.domain.TrackSearchStartedIxreNiaEventUseCase
import cyvatix.shared.preferences.AppPreferences
import io.reactivex.Completable
import kotlinx.coroutines.rx2.rxCompletable

/**
 * Sends a search's statistics as it runs: when it starts, the started events (statistics and
 * IxreNia); when it fails, the failed event.
 */
class StatisticsSearchScopeObserver(
    private val searchRepository: SearchRepository,
    private val searchStatistics: SearchStatistics,
    private val appPreferences: AppPreferences,
    internal val trackSearchStartedIxreNiaEvent: TrackSearchStartedIxreNiaEventUseCase,
) : SearchScopeObserver {

    /**
     * concatMapCompletable handles statuses one at a time in arrival order, and the next status
     * waits until the previous tracking completes. An exception thrown inside an inner Completable
     * fails the whole Completable returned here.
     */
    override fun onSearchCreated(sign: SearchSign): Completable =
        searchRepository.observeStatus(sign)
            .concatMapCompletable { status ->
                when (status) {
                    is SearchStatus.Started -> onStarted(sign)
                    is SearchStatus.Error -> Completable.fromAction {
                        // The source is read from the repository at the moment the error arrives,
                        // as is done for the started event.
                        searchStatistics.trackEvent(SearchFailedEvent(sign, status.error.toFailedType(), searchRepository.getSource(sign)))
                    }
                    else -> Completable.complete()
                }
            }

    /**
     * fromAction runs on subscription. andThen starts the IxreNia tracking only after the started
     * event completed without error.
     */
    private fun onStarted(sign: SearchSign): Completable = Completable.fromAction {
        // Not wrapped, so a throw here fails the Completable before either event is sent.
        val params = searchRepository.getParams(sign)
        // The app keeps no payment cards of the user, so no payment option goes with the search.
        searchStatistics.trackEvent(
            SearchStartedEvent(sign, params.searchType, searchRepository.getSource(sign), appPreferences.currency.value, emptyList())
        )
    }.andThen(rxCompletable { trackSearchStartedIxreNia(runCatching { searchRepository.getParams(sign) }.getOrNull(), sign) })

    /**
     * ConnectionError gives NETWORK and SearchTimeoutError gives EXPIRED. Every other error,
     * including any other server error, falls to SERVER.
     */
    private fun SearchError.toFailedType(): SearchFailedType = when (this) {
        is SearchError.ConnectionError -> SearchFailedType.NETWORK
        is SearchError.ServerError.SearchTimeoutError -> SearchFailedType.EXPIRED
        else -> SearchFailedType.SERVER
    }
}
