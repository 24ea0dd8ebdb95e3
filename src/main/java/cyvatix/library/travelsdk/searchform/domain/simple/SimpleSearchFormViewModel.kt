package cyvatix.library.travelsdk.searchform.domain.simple

import cyvatix.common.places.service.autocomplete.entity.PlaceAutocompleteItem
import cyvatix.library.travelsdk.searchform.domain.params.Passengers

/**
 * What the simple (one-way or round-trip) form shows. Dates are "yyyy-MM-dd"; the return date
 * counts only while [returnEnabled].
 */
data class SimpleSearchFormViewModel(
    val departurePlace: PlaceAutocompleteItem? = null,
    val arrivalPlace: PlaceAutocompleteItem? = null,
    val departDate: String? = null,
    val returnDate: String? = null,
    val returnEnabled: Boolean = false,
    val passengers: Passengers = Passengers(),
    val tripClass: String = "Y",
)
