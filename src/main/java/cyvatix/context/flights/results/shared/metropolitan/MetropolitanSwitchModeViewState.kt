package cyvatix.context.flights.results.shared.metropolitan

/** The switch between a search by cities and by airports. */
sealed class MetropolitanSwitchModeViewState {
    object Hidden : MetropolitanSwitchModeViewState()
    object Loading : MetropolitanSwitchModeViewState()
    data class Shown(val isAirportSearch: Boolean) : MetropolitanSwitchModeViewState()
}
