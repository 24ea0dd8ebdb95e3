/*
 * Maps each search status for a sign to a list of screen effects and emits those effects one at a
 * time, in list order. An error shows the failure. A running search shows progress and disables
 * the filters, and it also sets the metropolitan switch to loading when a result has been
 * requested. A finished search hides progress and enables the filters.
 */
package cyvatix.context.flights.results.feature.results.presentation.feature.items

import cyvatix.context.flights.general.shared.engine.SearchStatus
import cyvatix.context.flights.general.shared.engine.usecase.status.ObserveSearchStatusUseCase
import cyvatix.context.flights.results.feature.results.presentation.ResultsEffect
import cyvatix.context.flights.results.feature.results.presentation.StateChange
import cyvatix.context.flights.results.feature.results.presentation.failOnError
import cyvatix.context.flights.results.feature.results.presentation.viewstate.ResultsViewState
import cyvatix.context.flights.results.shared.metropolitan.MetropolitanSwitchModeViewState

import io.reactivex.Observable
import io.reactivex.rxkotlin.flatMapIterable

class SearchStatusResultsFeature(
    private val observeSearchStatus: ObserveSearchStatusUseCase,
) : ResultsFeature {

    override fun observe(sign: String, state: Observable<ResultsViewState>): Observable<ResultsEffect> =
        observeSearchStatus(sign)
            .map { searchStatus ->
                buildList<ResultsEffect> {
                    // Branches are tried in order and only the first match applies, so an error
                    // status never reaches the running or finished checks; a status matching none
                    // gives an empty list and emits nothing.
                    when {
                        searchStatus is SearchStatus.Error -> {
                            add(StateChange.ShowSearchFail(searchStatus.error))
                        }
                        searchStatus.isRunning -> {
                            add(StateChange.ChangeProgressVisibility(true))
                            add(StateChange.ChangeFiltersAvailability(false))
                            if (searchStatus is SearchStatus.ResultRequested) {
                                add(StateChange.UpdateMetropolitanView(MetropolitanSwitchModeViewState.Loading))
                            }
                        }
                        searchStatus.isFinished() -> {
                            add(StateChange.ChangeProgressVisibility(false))
                            add(StateChange.ChangeFiltersAvailability(true))
                        }
                    }
                }
            }.flatMapIterable()
            .failOnError()
}
