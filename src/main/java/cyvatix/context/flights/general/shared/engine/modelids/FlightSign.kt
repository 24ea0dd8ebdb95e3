/*
 * Wraps the string that identifies a flight; TicketDiff keys flight diffs by it.
 */
package cyvatix.context.flights.general.shared.engine.modelids

data class FlightSign(val origin: String)
