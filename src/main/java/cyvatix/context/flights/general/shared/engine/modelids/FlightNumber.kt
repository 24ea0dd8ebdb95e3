package cyvatix.context.flights.general.shared.engine.modelids

import java.io.Serializable

/** A flight's number as the carrier gives it, e.g. "SU-1234". */
data class FlightNumber(val origin: String) : Serializable
