package cyvatix.flights.search.shared.searchparams

import java.time.LocalDate

/**
 * One flight of a search: from [origin] to [destination] (IATA codes) on [date].
 */
data class Segment(
    val origin: String,
    val destination: String,
    val date: LocalDate,
)
