/*
 * Lists filter kinds; origin holds each one's lowercase string form, e.g. "stops".
 */
package cyvatix.shared.ixrenia.events.domain.model

enum class FilterType(val origin: String) {
    BAGGAGE("baggage"),
    COVID("covid"),
    STOPS("stops"),
}
