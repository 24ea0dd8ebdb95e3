package cyvatix.context.flights.results.feature.results.presentation

/** A one-time action of the results screen. */
sealed class ViewEvent : ResultsEffect {
    data class ScrollToTop(val smooth: Boolean) : ViewEvent()
}
