package cyvatix.common.places.service.autocomplete.entity

/** A row of the airport picker. */
sealed class AutocompleteItem {

    /** A found place: an airport or a city. */
    sealed class PlaceItem : AutocompleteItem()

    data class AirportItem(val airport: PlaceAutocompleteItem) : PlaceItem()

    data class CityItem(val city: PlaceAutocompleteItem) : PlaceItem()

    /** An airport near the place that was searched for. */
    data class ClosestPlaceItem(val airport: PlaceAutocompleteItem) : AutocompleteItem()

    /** A favourite place, by its IATA code. */
    data class FavouritePlaceItem(val iata: String) : AutocompleteItem()

    /** "Anywhere" from the given place. */
    data class AnywhereItem(val place: PlaceAutocompleteItem) : AutocompleteItem()
}
