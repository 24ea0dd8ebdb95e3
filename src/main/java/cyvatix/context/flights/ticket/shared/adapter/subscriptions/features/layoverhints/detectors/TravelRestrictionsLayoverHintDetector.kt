/*
 * Emits a travel-restrictions hint for each layover of a ticket tagged as having a forbidden or
 * uncertain layover. The hint names the city of the layover's arrival airport, looked up through
 * BlockingPlacesRepository.
 */
package cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.detectors

import cyvatix.common.places.service.repository.BlockingPlacesRepository
import cyvatix.context.flights.general.shared.engine.model.tags.TicketTag
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.LayoverHint
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.LayoverHintDetector
import cyvatix.context.subscriptions.shared.legacyv1.model.layovers.Layover
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Flight
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Proposal

/** A layover of a ticket whose layovers travel restrictions forbid, or may forbid (the ticket's tags say so). */
class TravelRestrictionsLayoverHintDetector(private val blockingPlacesRepository: BlockingPlacesRepository) : LayoverHintDetector {

    override fun detect(ticket: Proposal, previousFlight: Flight, layover: Layover, nextFlight: Flight): LayoverHint? {
        // The check is per ticket, not per layover: when either tag is present, every layover of
        // that ticket gets the hint.
        val restricted = ticket.tags.any {
            it == TicketTag.Restrictions.ForbiddenLayover || it == TicketTag.Restrictions.UncertainLayover
        }
        return if (restricted) {
            // The repository is called on the caller's thread, once for each layover of a
            // restricted ticket.
            LayoverHint.TravelRestrictionsLayoverHint(blockingPlacesRepository.getCityNameForIataSync(layover.arrivalAirport))
        } else {
            null
        }
    }
}
