package cyvatix.library.travelsdk.searchform.domain.params

/**
 * The search that the form describes; [tripClass] is the one-letter class code ("Y", "C", …).
 */
data class SearchParams(
    val segments: List<Segment>,
    val passengers: Passengers,
    val tripClass: String,
)
