/*
 * Flags a layover as changing airports when the legacy layover's isAirportChanged is set or its
 * tags hold the AirportChange tag's origin string. Either signal alone is enough.
 */
package cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.detectors

import cyvatix.context.flights.general.shared.engine.model.tags.TransferTag
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.LayoverHint
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.LayoverHintDetector
import cyvatix.context.subscriptions.shared.legacyv1.model.layovers.Layover
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Flight
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Proposal

/** The next flight leaves from another airport than the previous one lands at, or the server says so. */
class AirportChangingDetector : LayoverHintDetector {

    /**
     * takeIf yields the single hint object when the condition holds and null otherwise. The ticket
     * and the two flights are not read.
     */
    override fun detect(ticket: Proposal, previousFlight: Flight, layover: Layover, nextFlight: Flight): LayoverHint? =
        LayoverHint.AirportChangingLayoverHint.takeIf { layover.isAirportChanged || TransferTag.AirportChange.origin in layover.tags }
}
