package cyvatix.flights.search.flightinfo.domain

import cyvatix.context.flights.general.shared.engine.model.Equipment
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Carrier
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketBaggage
import cyvatix.flights.search.shared.searchparams.SearchParams
import java.time.Duration
import java.time.LocalDateTime

/** The flight that the flight info screen is opened for, the search that found it and the ticket's baggage. */
data class FlightInfoInitialParams(
    val origin: String,
    val destination: String,
    val departureDateTime: LocalDateTime,
    val arrivalDateTime: LocalDateTime,
    val flightDuration: Duration,
    val flightNumber: String,
    val operatingCarrier: Carrier,
    val marketingCarrier: Carrier?,
    val equipment: Equipment,
    val searchParams: SearchParams,
    val baggage: TicketBaggage? = null,
    val handbags: TicketBaggage? = null,
) : java.io.Serializable
