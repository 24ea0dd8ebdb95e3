/*
 * Wraps the string that identifies a ticket; keys ticket diffs and required tickets.
 */
package cyvatix.context.flights.general.shared.engine.modelids

data class TicketSign(val origin: String)
