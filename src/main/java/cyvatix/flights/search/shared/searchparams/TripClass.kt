package cyvatix.flights.search.shared.searchparams

/**
 * The cabin class of a flight search; [value] is its one-letter code.
 */
enum class TripClass(val value: String) {
    ECONOMY("Y"),
    PREMIUM_ECONOMY("W"),
    BUSINESS("C"),
    FIRST_CLASS("F"),
}
