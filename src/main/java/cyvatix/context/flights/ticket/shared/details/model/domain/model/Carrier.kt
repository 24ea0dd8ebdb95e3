package cyvatix.context.flights.ticket.shared.details.model.domain.model

/** An airline as the ticket screen shows it: its IATA code and name. */
data class Carrier(
    val iata: String,
    val name: String,
)
