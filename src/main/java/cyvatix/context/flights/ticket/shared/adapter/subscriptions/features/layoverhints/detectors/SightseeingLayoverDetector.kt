/*
 * Reports a sightseeing hint when the checker accepts the layover, given all of the ticket's
 * layovers and the country the trip starts from. The origin country is looked up synchronously
 * from the first flight's departure airport.
 */
package cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.detectors

import cyvatix.common.places.service.repository.BlockingPlacesRepository
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.LayoverHint
import cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints.LayoverHintDetector
import cyvatix.context.subscriptions.shared.legacyv1.model.layovers.Layover
import cyvatix.context.subscriptions.shared.legacyv1.model.layovers.checkers.SightseeingLayoverChecker
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Flight
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.Proposal

class SightseeingLayoverDetector(
    private val blockingPlacesRepository: BlockingPlacesRepository,
    private val sightseeingLayoverChecker: SightseeingLayoverChecker
) : LayoverHintDetector {

    override fun detect(
        ticket: Proposal,
        previousFlight: Flight,
        layover: Layover,
        nextFlight: Flight
    ): LayoverHint? {
        // With no flights the departure code is empty, and a missing country code becomes an empty
        // string. Either way, the result is still passed to the checker.
        val departureIata = ticket.allFlights.firstOrNull()?.departure.orEmpty()
        val originCountryCode = blockingPlacesRepository.getPlaceForIataSync(departureIata).countryCode ?: ""

        return LayoverHint.SightseeingLayoverHint.takeIf {
            sightseeingLayoverChecker.isSightseeing(layover, ticket.allLayovers, originCountryCode)
        }
    }
}
