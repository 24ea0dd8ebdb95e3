/*
 * Wraps the string that identifies a search result as a typed value.
 */
package cyvatix.context.flights.general.shared.engine.model.result

data class SearchResultId(val origin: String)
