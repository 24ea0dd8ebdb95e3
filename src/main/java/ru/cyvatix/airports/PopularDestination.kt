/*
 * Lists popular destinations per origin IATA code, read from JSON, with lookups and random picks.
 */
package ru.cyvatix.airports

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PopularDestination(
    @SerialName("cities")
    val routes: List<Route>
) {
    @Serializable
    data class Route(
        @SerialName("IATA")
        val origin: String,
        @SerialName("Destinations")
        val destinations: List<String>
    )

    /**
     * The origin match ignores case, and an unknown origin gives an empty list.
     */
    fun getDestinations(originIata: String): List<String> =
        routes.find { it.origin.equals(originIata, ignoreCase = true) }?.destinations ?: emptyList()

    fun getOriginAndRandomDestination(): Pair<String, String> {
        val route = routes.random()
        return route.origin to route.destinations.random()
    }

    fun getRandomDestinationIata(originIata: String): String {
        // The route is picked at random without regard to originIata, which is only removed from
        // that route's destinations; random() throws if none remain.
        return routes.random().destinations.minus(originIata).random()
    }
}
