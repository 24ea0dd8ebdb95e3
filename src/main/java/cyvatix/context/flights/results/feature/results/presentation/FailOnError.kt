package cyvatix.context.flights.results.feature.results.presentation

import cyvatix.context.flights.general.shared.engine.SearchError
import io.reactivex.Observable
import timber.log.Timber

/** A feature that fails ends in the search-failed state instead of breaking the screen. */
fun Observable<ResultsEffect>.failOnError(): Observable<ResultsEffect> =
    onErrorReturn { error ->
        Timber.e(error)
        StateChange.ShowSearchFail(SearchError.UnknownError(error as? Exception ?: RuntimeException(error)))
    }
