package cyvatix.context.flights.ticket.shared.details.model.domain.model

/** A stop of a flight on its way where nobody changes planes: the airport and its city's name. */
data class TechnicalStop(
    val airportCode: String,
    val cityName: String,
)
