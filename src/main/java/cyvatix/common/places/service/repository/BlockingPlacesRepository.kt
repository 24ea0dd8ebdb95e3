package cyvatix.common.places.service.repository

/**
 * Place look-ups for callers that wait for the answer.
 */
interface BlockingPlacesRepository {
    /** The code of the city of [iata] (an airport or a city); the code itself if none is known. */
    fun getCityCodeForIataSync(iata: String): String
}
