package cyvatix.flights.search.shared.searchparams

/**
 * What a flight search looks for.
 */
data class SearchParams(
    val segments: List<Segment>,
    val passengers: Passengers,
    val tripClass: TripClass,
)
