/*
 * Wraps a result's id string as a typed value.
 */
package cyvatix.context.flights.general.shared.engine.modelids

data class ResultId(val origin: String)
