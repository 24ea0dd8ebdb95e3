package cyvatix.context.flights.ticket.shared.details.model.domain.model

/** An airline as the ticket screen shows it: its IATA code, name and brand colour (an ARGB int), where known. */
data class Carrier(
    val iata: String,
    val name: String,
    val color: Int? = null,
) : java.io.Serializable
