/*
 * Wraps an order's numeric id, a Long, as a typed value.
 */
package cyvatix.context.flights.general.shared.engine.modelids

data class OrderId(val origin: Long)
