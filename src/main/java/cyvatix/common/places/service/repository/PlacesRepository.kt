package cyvatix.common.places.service.repository

import cyvatix.common.places.service.autocomplete.entity.PlaceAutocompleteItem
import io.reactivex.Single

/** Places (cities, airports) by their codes. */
interface PlacesRepository {
    fun getCityNameForIata(iata: String): Single<String>
    fun getTopCitiesForCountry(countryCode: String): Single<List<PlaceAutocompleteItem>>
}
