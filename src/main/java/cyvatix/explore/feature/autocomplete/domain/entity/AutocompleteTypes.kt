package cyvatix.explore.feature.autocomplete.domain.entity

/** The kinds of place, with the names that the places server takes. */
enum class PlaceType(val legacyName: String) {
    AIRPORT("airport"),
    CITY("city"),
    COUNTRY("country"),
    NATIONAL_PARK("national_park"),
}

/** Which end of the trip the autocomplete picks. */
enum class AutocompleteDirectionType { ORIGIN, DESTINATION }

/** The search services that the destination's autocomplete offers beside places. */
enum class AutocompleteServiceType { MULTI_CITY, ANYWHERE, WEEKENDS, HOT_TICKETS, EVENTS }
