package cyvatix.context.flights.general.shared.engine.model

/**
 * The part of a screen that a search was started from.
 */
enum class Section {
    SEARCH_FORM,
}
