package cyvatix.shared.places.domain

import cyvatix.flights.search.shared.searchparams.PlaceType
import cyvatix.shared.places.CountryCode

/**
 * The country of a place, by its IATA code and type; null when it is unknown.
 */
fun interface GetCountryCodeUseCase {
    suspend operator fun invoke(iata: String, type: PlaceType): CountryCode?
}
