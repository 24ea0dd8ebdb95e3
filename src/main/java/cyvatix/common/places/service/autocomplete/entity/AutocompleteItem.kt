package cyvatix.common.places.service.autocomplete.entity

/**
 * A row of a place picker's list: a place, a closest or favourite place, the "anywhere" choice, or
 * a service row (header, footer, empty or error state) named by its [ServiceItem.kind].
 */
sealed class AutocompleteItem {

    sealed class PlaceItem : AutocompleteItem()

    data class AirportItem(val airport: PlaceAutocompleteItem) : PlaceItem()

    data class CityItem(val city: PlaceAutocompleteItem) : PlaceItem()

    data class ClosestPlaceItem(val airport: PlaceAutocompleteItem) : AutocompleteItem()

    data class FavouritePlaceItem(val iata: String) : AutocompleteItem()

    data class AnywhereItem(val place: PlaceAutocompleteItem) : AutocompleteItem()

    data class ServiceItem(val kind: String) : AutocompleteItem()
}
