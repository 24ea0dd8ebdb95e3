/*
 * Lists the orders results can take. BEST is the default.
 */
package cyvatix.context.flights.general.shared.engine.model

enum class SortType {
    BEST, PRICE, DURATION, RATING, DEPARTURE_TIME, ARRIVAL_TIME;

    companion object {
        val default: SortType = BEST
    }
}
