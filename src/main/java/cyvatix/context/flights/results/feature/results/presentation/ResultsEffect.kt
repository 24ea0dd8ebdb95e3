package cyvatix.context.flights.results.feature.results.presentation

/** What a results feature tells the screen: a [StateChange] of its state or a one-time [ViewEvent]. */
interface ResultsEffect
