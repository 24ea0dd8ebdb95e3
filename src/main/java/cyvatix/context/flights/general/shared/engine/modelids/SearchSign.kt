package cyvatix.context.flights.general.shared.engine.modelids

/** A search is known by its sign, the string that the engine hands out when it starts it. */
typealias SearchSign = String
