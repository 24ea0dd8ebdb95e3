package cyvatix.shared.places.domain

import cyvatix.shared.places.LocationType
import cyvatix.shared.places.CountryCode

/**
 * The country of a place, by its IATA code and type; null when it is unknown.
 */
fun interface GetCountryCodeUseCase {
    suspend operator fun invoke(iata: String, type: LocationType): CountryCode?
}
