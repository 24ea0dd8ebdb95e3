/*
 * Emits a visa hint when the legacy layover carries the VisaRequired tag. The hint carries the
 * country code of the layover's arrival airport, taken from BlockingPlacesRepository.
 */
package cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.detectors

import cyvatix.context.flights.general.shared.engine.model.tags.TransferTag
import cyvatix.common.places.service.repository.BlockingPlacesRepository
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.LayoverHint
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.LayoverHintDetector
import cyvatix.context.subscriptions.shared.legacyv1.model.layovers.Layover
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Flight
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Proposal

/** A layover whose country may ask for a transit visa, as the server marks it. */
class VisaRequiredDetector(private val blockingPlacesRepository: BlockingPlacesRepository) : LayoverHintDetector {

    override fun detect(ticket: Proposal, previousFlight: Flight, layover: Layover, nextFlight: Flight): LayoverHint? =
        if (TransferTag.VisaRequired.origin in layover.tags) {
            // The place is looked up only after the tag matches, so layovers without the tag never
            // reach the repository. The country is that of the arrival airport, not the departure
            // one.
            LayoverHint.VisaRequiredLayoverHint(blockingPlacesRepository.getPlaceForIataSync(layover.arrivalAirport).countryCode)
        } else {
            null
        }
}
