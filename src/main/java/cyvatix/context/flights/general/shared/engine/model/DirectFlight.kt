package cyvatix.context.flights.general.shared.engine.model

/** The cheapest direct ticket of a route with its [schedule]: when direct flights leave. */
data class DirectFlight(val ticket: Ticket, val schedule: List<Schedule>)
