package cyvatix.flights.search.shared.searchparams

data class SearchParams(
    val segments: List<Segment>,
    val searchType: SearchType,
    val tripClass: TripClass,
) {
    data class Segment(
        val origin: String,
        val originType: PlaceType,
        val destination: String,
        val destinationType: PlaceType,
    )
}

enum class SearchType { ONE_WAY, ROUND_TRIP, COMPLEX }

enum class TripClass(val value: String) { ECONOMY("Y"), COMFORT("W"), BUSINESS("C"), FIRST("F") }

enum class PlaceType { AIRPORT, CITY }
