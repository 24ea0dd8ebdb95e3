package cyvatix.shared.places

import java.io.Serializable

/** The IATA code of an airport or a city. */
@kotlinx.serialization.Serializable
data class LocationIata(val code: String) : Serializable
