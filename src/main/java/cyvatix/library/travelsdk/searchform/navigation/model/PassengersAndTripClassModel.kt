package cyvatix.library.travelsdk.searchform.navigation.model

import cyvatix.flights.search.shared.searchparams.Passengers
import cyvatix.flights.search.shared.searchparams.TripClass

/** What the passengers and class picker opens with. */
data class PassengersAndTripClassModel(
    val passengers: Passengers,
    val tripClass: TripClass,
)
