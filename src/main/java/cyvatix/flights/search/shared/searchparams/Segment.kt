package cyvatix.flights.search.shared.searchparams

import cyvatix.shared.places.LocationType
import java.time.LocalDate

/**
 * One flight of a search: from [origin] to [destination] (IATA codes of the given types) on [date].
 */
data class Segment(
    val origin: String,
    val destination: String,
    val date: LocalDate,
    val originType: LocationType = LocationType.CITY,
    val destinationType: LocationType = LocationType.CITY,
) : java.io.Serializable
