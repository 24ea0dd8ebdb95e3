package cyvatix.common.places.service.repository

import cyvatix.common.places.service.autocomplete.entity.PlaceAutocompleteItem

/**
 * Place look-ups for callers that wait for the answer.
 */
interface BlockingPlacesRepository {
    /** The code of the city of [iata] (an airport or a city); the code itself if none is known. */
    fun getCityCodeForIataSync(iata: String): String

    /** The airport [iata]; one with no name if none is known. */
    fun getAirportForIataSync(iata: String): PlaceAutocompleteItem

    /** The name of the city of [iata]; the code itself if none is known. */
    fun getCityNameForIataSync(iata: String): String

    /** The city of [iata] (an airport or a city); one named by the code if none is known. */
    fun getCityForIataSync(iata: String): PlaceAutocompleteItem

    /** The place [iata] (an airport or a city), as [getAirportForIataSync] finds it. */
    fun getPlaceForIataSync(iata: String): PlaceAutocompleteItem = getAirportForIataSync(iata)
}
