package cyvatix.flights.search.travelrestrictions.uncertainlayover.widget

import cyvatix.shared.places.CountryCode

/** One uncertain layover: where it is, what to know of it and where to learn more. */
data class UncertainLayoverViewState(
    val countryCode: CountryCode,
    val city: String,
    val country: String,
    val needToKnow: List<String>,
    val whereToKnow: String,
)
