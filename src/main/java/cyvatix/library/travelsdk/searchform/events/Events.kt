package cyvatix.library.travelsdk.searchform.events

import cyvatix.common.places.service.autocomplete.entity.PlaceAutocompleteItem
import cyvatix.library.travelsdk.searchform.domain.params.Passengers

/** A place was picked in the airport picker opened with [requestCode] for [airportPickerType]. */
class AirportSelectedEvent(
    val requestCode: String,
    val placeData: PlaceAutocompleteItem,
    val airportPickerType: Int,
) {
    companion object {
        const val ORIGIN = 0
        const val DESTINATION = 1
    }
}

/** The calendar's "one way" was tapped: the return date goes. */
class CalendarPickerOneWayClickedEvent

class PassengersChangedEvent(val passengers: Passengers)

/** The stored search params changed elsewhere; forms reload. */
class SearchParamsChangedEvent

class TripClassSelectedEvent(val tripClass: String)

/** An empty view's button was tapped; [iata] is the suggested destination, if any. */
class EmptyViewButtonClickedEvent(val iata: String?)
