package cyvatix.context.flights.results.feature.results.presentation.feature.items

import cyvatix.context.flights.results.feature.results.presentation.ResultsEffect
import cyvatix.context.flights.results.feature.results.presentation.viewstate.ResultsViewState
import io.reactivex.Observable

/** One part of the results screen: the effects it has on the screen of search [sign]. */
interface ResultsFeature {
    fun observe(sign: String, state: Observable<ResultsViewState>): Observable<ResultsEffect>
}
