package cyvatix.search.shared.aircrafts

/**
 * The directory of aircraft types, by IATA code, kept on the device and refreshed from the server.
 */
interface AircraftsRepository {

    operator fun get(iata: String): Aircraft?

    fun updateCache()
}
