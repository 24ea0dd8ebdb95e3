package cyvatix.library.travelsdk.searchform.domain.params

/**
 * The travellers that the search form holds.
 */
data class Passengers(
    val adults: Int = 1,
    val children: Int = 0,
    val infants: Int = 0,
) {
    val passengersCount: Int get() = adults + children + infants
}
