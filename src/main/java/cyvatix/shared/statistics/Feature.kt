package cyvatix.shared.statistics

/**
 * A feature of the app and the screens it shows, the first being where it starts.
 */
sealed class Feature(val screens: List<Screen>) {
    object SearchForm : Feature(listOf(Screen.SEARCH_FORM))
    object Subscriptions : Feature(listOf(Screen.SUBSCRIPTIONS))
}
