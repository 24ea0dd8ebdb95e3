package cyvatix.flights.search.shared.searchparams

/**
 * The travellers of a flight search.
 */
data class Passengers(
    val adults: Int,
    val children: Int,
    val infants: Int,
) : java.io.Serializable {
    /** Everybody who travels. */
    val all: Int get() = adults + children + infants

    /** Those who pay a seat's fare: adults and children (infants fly on a lap). */
    val paid: Int get() = adults + children
}
