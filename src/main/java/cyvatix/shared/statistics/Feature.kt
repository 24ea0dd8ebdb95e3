package cyvatix.shared.statistics

/**
 * A feature of the app, by its [name] in statistics, and the screens it shows, the first being where it starts.
 */
sealed class Feature(val name: String, val screens: List<Screen>) {
    object SearchForm : Feature("search_form", listOf(Screen.SEARCH_FORM))
    object Subscriptions : Feature("subscriptions", listOf(Screen.SUBSCRIPTIONS))
}
