/*
 * Answers airport-picker searches as RxJava Singles from two sources. One is the on-device
 * history, filtered by a case-insensitive prefix of a place's name or code. The other is the
 * places server's search and nearest-places results. Each place becomes an AirportItem when its
 * type is the airport type and a CityItem otherwise.
 */
package cyvatix.explore.feature.autocomplete.data.repository

import cyvatix.common.places.service.PlacesService
import cyvatix.common.places.service.autocomplete.entity.AutocompleteItem
import cyvatix.common.places.service.autocomplete.entity.PlaceAutocompleteItem
import io.reactivex.Single

/**
 * Finds places for the airport picker: the places already known on the device (its history), and
 * those of the places server.
 */
class AutocompleteSearchRepository(
    private val placesService: PlacesService,
    private val historySearchRepository: HistorySearchRepository,
) {

    /** Known places whose name or code starts with [text]. */
    fun getAirportsFromDatabase(text: String, placeTypes: Array<String>, inSearchableOnly: Boolean): Single<List<AutocompleteItem>> =
        historySearchRepository.observeAirportPickerHistory(placeTypes, true)
            .map { places -> places.filter { it.matches(text) }.map { it.toItem() } }

    /**
     * The server's results are kept in their order, with no local filtering applied.
     */
    fun getAirportsFromServer(text: String, placeTypes: Array<String>, inSearchableOnly: Boolean): Single<List<AutocompleteItem>> =
        placesService.search(text, placeTypes).map { places -> places.map { it.toItem() } }

    fun getClosestAirportsFromServer(text: String): Single<List<AutocompleteItem.ClosestPlaceItem>> =
        placesService.closest(text).map { places -> places.map { AutocompleteItem.ClosestPlaceItem(it) } }

    /**
     * Matching is by prefix, not substring. The text "lon" matches the name "London" or the code
     * "LON" but not the name "East London", and an empty text matches every place.
     */
    private fun PlaceAutocompleteItem.matches(text: String) =
        name.startsWith(text, ignoreCase = true) || code.startsWith(text, ignoreCase = true)

    /**
     * Any type other than the airport type, including an unknown one, becomes a CityItem.
     */
    private fun PlaceAutocompleteItem.toItem(): AutocompleteItem =
        if (type == PlaceAutocompleteItem.TYPE_AIRPORT) AutocompleteItem.AirportItem(this) else AutocompleteItem.CityItem(this)
}
