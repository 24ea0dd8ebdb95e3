/*
 * Reports the short-layover hint when the legacy layover's tags contain the Short tag's origin
 * string. The ticket and flights are not read.
 */
package cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.detectors

import cyvatix.context.flights.general.shared.engine.model.tags.TransferTag
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.LayoverHint
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.LayoverHintDetector
import cyvatix.context.subscriptions.shared.legacyv1.model.layovers.Layover
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Flight
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Proposal

/** A layover too short to be sure of the next flight, as the server marks it. */
class ShortLayoverDetector : LayoverHintDetector {

    /**
     * Only the tag decides; the layover's duration is not compared with any threshold here.
     */
    override fun detect(ticket: Proposal, previousFlight: Flight, layover: Layover, nextFlight: Flight): LayoverHint? =
        LayoverHint.ShortLayoverHint.takeIf { TransferTag.Short.origin in layover.tags }
}
