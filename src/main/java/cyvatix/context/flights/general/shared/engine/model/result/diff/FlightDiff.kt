package cyvatix.context.flights.general.shared.engine.model.result.diff

import cyvatix.context.flights.general.shared.engine.model.Flight

/** A flight that a later chunk sent again with other data. */
data class FlightDiff(val old: Flight, val new: Flight)
