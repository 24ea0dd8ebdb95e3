/*
 * Actions of the trap landing screen. Only a city tap carries data: the city's iata.
 */
package cyvatix.context.premium.feature.traplanding.ui

sealed interface TrapLandingViewAction {
    object TrapLandingScreenOpened : TrapLandingViewAction
    object BackButtonClicked : TrapLandingViewAction
    object CloseButtonClicked : TrapLandingViewAction
    object RetryButtonClicked : TrapLandingViewAction
    data class CityItemClicked(val iata: String) : TrapLandingViewAction
}
