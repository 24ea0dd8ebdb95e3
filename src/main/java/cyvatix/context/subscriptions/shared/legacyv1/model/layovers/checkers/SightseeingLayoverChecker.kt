package cyvatix.context.subscriptions.shared.legacyv1.model.layovers.checkers

import cyvatix.common.places.service.repository.BlockingPlacesRepository
import cyvatix.context.subscriptions.shared.legacyv1.model.layovers.Layover

/**
 * Tells a layover long enough to see the town: the server marks it "sightseeing", it is the
 * longest such layover of the ticket, and it is abroad (in another country than the trip's origin).
 */
class SightseeingLayoverChecker(private val blockingPlacesRepository: BlockingPlacesRepository) {

    fun isSightseeing(layover: Layover, allLayovers: List<Layover>, originCountryCode: String): Boolean {
        if (TAG_SIGHTSEEING !in layover.tags) return false
        val longest = allLayovers.filter { TAG_SIGHTSEEING in it.tags }.maxByOrNull { it.duration }
        if (longest != layover) return false
        val countryCode = blockingPlacesRepository.getPlaceForIataSync(layover.arrivalAirport).countryCode
        return countryCode != originCountryCode
    }

    private companion object {
        const val TAG_SIGHTSEEING = "sightseeing"
    }
}
