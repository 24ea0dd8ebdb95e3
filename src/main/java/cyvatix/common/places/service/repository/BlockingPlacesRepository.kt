package cyvatix.common.places.service.repository

/** Places by their codes, answered on the calling thread. */
interface BlockingPlacesRepository {
    /** The code of the city of the airport or city [iata]. */
    fun getCityCodeForIataSync(iata: String): String
}
