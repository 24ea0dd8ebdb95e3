package cyvatix.common.places.service.repository

import cyvatix.common.places.service.autocomplete.entity.PlaceAutocompleteItem
import cyvatix.common.places.service.params.PlaceParams
import cyvatix.shared.places.CountryCode
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Cities and airports by their codes.
 */
interface PlacesRepository {
    fun getPlace(params: PlaceParams): Maybe<PlaceAutocompleteItem>
    fun getPlaceByCityIataInSearchable(cityIata: String): Single<PlaceAutocompleteItem>
    fun getCityNameForIata(iata: String): Single<String>
    fun getTopCitiesForCountry(countryCode: String): Single<List<PlaceAutocompleteItem>>
    /** The country with this code; an unknown code fails. */
    fun getCountryForIata(countryCode: CountryCode): Single<PlaceAutocompleteItem>
}
