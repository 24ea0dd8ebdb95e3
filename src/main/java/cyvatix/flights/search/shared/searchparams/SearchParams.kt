package cyvatix.flights.search.shared.searchparams

/**
 * What a flight search looks for.
 */
data class SearchParams(
    val segments: List<Segment>,
    val passengers: Passengers,
    val tripClass: TripClass,
) : java.io.Serializable {
    /** One segment is one way, a segment and its way back a round trip, anything else complex. */
    val searchType: SearchType
        get() = when {
            segments.size == 1 -> SearchType.ONE_WAY
            segments.size == 2 && segments[0].origin == segments[1].destination &&
                    segments[0].destination == segments[1].origin -> SearchType.ROUND_TRIP
            else -> SearchType.COMPLEX
        }
}

enum class SearchType { ONE_WAY, ROUND_TRIP, COMPLEX }
