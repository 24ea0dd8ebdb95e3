/*
 * Reports the baggage recheck hint when the legacy layover's tags contain the BaggageRecheck tag's
 * origin string. The ticket, the flights and the layover's other fields are ignored.
 */
package cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.detectors

import cyvatix.context.flights.general.shared.engine.model.tags.TransferTag
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.LayoverHint
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.LayoverHintDetector
import cyvatix.context.subscriptions.shared.legacyv1.model.layovers.Layover
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Flight
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Proposal

/** Baggage is to be collected and checked in again, as the server marks the layover. */
class RecheckBaggageDetector : LayoverHintDetector {

    /**
     * Gives null, meaning no hint, for any layover without that exact string, including one with
     * no tags.
     */
    override fun detect(ticket: Proposal, previousFlight: Flight, layover: Layover, nextFlight: Flight): LayoverHint? =
        LayoverHint.BaggageRecheckLayoverHint.takeIf { TransferTag.BaggageRecheck.origin in layover.tags }
}
