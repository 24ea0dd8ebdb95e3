package cyvatix.context.subscriptions.shared.legacyv1.model.layovers.checkers

import cyvatix.common.places.service.repository.BlockingPlacesRepository
import cyvatix.context.flights.general.shared.engine.model.tags.TransferTag
import cyvatix.context.subscriptions.shared.legacyv1.model.layovers.Layover

/**
 * Tells a layover long enough to see the town: the server marks it "sightseeing", it is the
 * longest such layover of the ticket, and it is abroad (in another country than the trip's origin).
 */
class SightseeingLayoverChecker(private val blockingPlacesRepository: BlockingPlacesRepository) {

    fun isSightseeing(layover: Layover, allLayovers: List<Layover>, originCountryCode: String): Boolean {
        if (TransferTag.Sightseeing.origin !in layover.tags) return false
        val longest = allLayovers.filter { TransferTag.Sightseeing.origin in it.tags }.maxByOrNull { it.duration }
        if (longest != layover) return false
        val countryCode = blockingPlacesRepository.getPlaceForIataSync(layover.arrivalAirport).countryCode
        return countryCode != originCountryCode
    }
}
