package cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints

import cyvatix.context.subscriptions.shared.legacyv1.model.layovers.Layover
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Flight
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Proposal

/** Finds one kind of hint for a layover of [ticket], between [previousFlight] and [nextFlight]; null if it has none. */
interface LayoverHintDetector {
    fun detect(ticket: Proposal, previousFlight: Flight, layover: Layover, nextFlight: Flight): LayoverHint?
}
