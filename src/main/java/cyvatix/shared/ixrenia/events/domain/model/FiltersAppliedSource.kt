/*
 * Sources from which filters can be applied; SERP, with origin "serp", is the only one.
 */
package cyvatix.shared.ixrenia.events.domain.model

enum class FiltersAppliedSource(val origin: String) {
    SERP("serp"),
}
