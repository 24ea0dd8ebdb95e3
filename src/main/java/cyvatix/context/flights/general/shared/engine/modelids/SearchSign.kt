package cyvatix.context.flights.general.shared.engine.modelids

/** A search is known by its sign, the string that the engine hands out when it starts it. */
typealias SearchSign = String

/** The sign that the engine handed out as [origin]. */
fun SearchSign(origin: String): SearchSign = origin
