package cyvatix.shared.statistics

/**
 * A screen that statistics events name as their place.
 */
enum class Screen {
    SEARCH_FORM,
    SUBSCRIPTIONS,
}
