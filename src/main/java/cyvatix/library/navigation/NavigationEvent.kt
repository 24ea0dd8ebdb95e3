package cyvatix.library.navigation

import androidx.fragment.app.Fragment

/** What a navigation reports to its listeners after it opened or closed a screen. */
sealed class NavigationEvent

data class OpenOverlayEvent(val screen: Class<out Fragment>) : NavigationEvent()

data class CloseOverlayEvent(val screen: Class<out Fragment>) : NavigationEvent()
