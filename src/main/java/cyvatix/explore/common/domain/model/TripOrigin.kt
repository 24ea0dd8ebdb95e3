/*
 * Serializable sealed hierarchy for a trip's starting point; its only variant is a city.
 */
package cyvatix.explore.common.domain.model

import cyvatix.shared.places.LocationIata
import kotlinx.serialization.Serializable

@Serializable
sealed class TripOrigin {

    @Serializable
    data class City(
        val cityCode: LocationIata,
        val airportIata: LocationIata? = null,
    ) : TripOrigin()
}
