package cyvatix.shared.places.domain

import cyvatix.common.places.service.autocomplete.entity.PlaceAutocompleteItem
import cyvatix.common.places.service.params.PlaceParams
import cyvatix.common.places.service.repository.PlacesRepository
import cyvatix.shared.places.CountryCode
import cyvatix.shared.places.LocationType
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.rx2.awaitSingleOrNull

/**
 * The country of a place, by its IATA code and type, from the places repository; null when it is
 * unknown or the look-up fails.
 */
class GetCountryCodeUseCase(private val placesRepository: PlacesRepository) {

    suspend operator fun invoke(iata: String, type: LocationType): CountryCode? {
        val placeType = if (type == LocationType.AIRPORT) PlaceAutocompleteItem.TYPE_AIRPORT else PlaceAutocompleteItem.TYPE_CITY
        return try {
            placesRepository.getPlace(PlaceParams(iata, type == LocationType.AIRPORT, arrayOf(placeType)))
                .awaitSingleOrNull()
                ?.let { CountryCode(it.countryCode) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
    }
}
