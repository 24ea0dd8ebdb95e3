/*
 * Wraps a proposal's id string; [value] returns the same string as [origin].
 */
package cyvatix.context.flights.general.shared.engine.modelids

data class ProposalId(val origin: String) {
    val value: String get() = origin
}
