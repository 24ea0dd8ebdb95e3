package cyvatix.library.travelsdk.searchform.domain.params

/**
 * One flight of the form: IATA codes of [origin] and [destination], [date] as "yyyy-MM-dd".
 */
data class Segment(
    val origin: String,
    val destination: String,
    val date: String,
)
