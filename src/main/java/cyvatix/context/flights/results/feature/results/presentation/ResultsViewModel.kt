/*
 * Each feature receives the search sign and this model's own state stream, so a feature can react
 * to the state that its effects produce. start merges all feature effects and handles them on the
 * given scheduler. A StateChange is reduced against the current state and stored; a ViewEvent is
 * forwarded as is.
 */
package cyvatix.context.flights.results.feature.results.presentation

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import cyvatix.context.flights.results.feature.results.presentation.feature.items.ResultsFeature
import cyvatix.context.flights.results.feature.results.presentation.viewstate.ResultsViewState
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

/**
 * The results screen's state: each feature's state changes, merged in the order they come, folded
 * into one [ResultsViewState]; view events go to [events].
 */
class ResultsViewModel(
    private val sign: String,
    private val features: List<ResultsFeature>,
) {
    /**
     * Seeded with a default state, so subscribers get a value at once and the !! in currentState
     * holds before any effect arrives.
     */
    private val stateRelay = BehaviorRelay.createDefault(ResultsViewState())
    /**
     * A publish relay keeps nothing: events emitted while no one is subscribed are lost.
     */
    private val eventsRelay = PublishRelay.create<ViewEvent>()

    val state: Observable<ResultsViewState> = stateRelay.hide()
    val events: Observable<ViewEvent> = eventsRelay.hide()
    val currentState: ResultsViewState get() = stateRelay.value!!

    /**
     * Each call subscribes to the features anew, and the caller owns the returned Disposable. All
     * effects go through this single subscriber, so each reduce reads the state left by the
     * previous one.
     */
    fun start(scheduler: Scheduler): Disposable =
        Observable.merge(features.map { it.observe(sign, state) })
            .observeOn(scheduler)
            .subscribe { effect ->
                when (effect) {
                    is StateChange -> stateRelay.accept(currentState.reduce(effect))
                    is ViewEvent -> eventsRelay.accept(effect)
                }
            }
}
