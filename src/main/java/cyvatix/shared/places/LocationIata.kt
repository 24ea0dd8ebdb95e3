package cyvatix.shared.places

import java.io.Serializable
import java.util.Locale

/** The IATA code of an airport or a city; codes sort alphabetically. */
@kotlinx.serialization.Serializable
data class LocationIata(val code: String) : Serializable, Comparable<LocationIata> {
    val value: String get() = code

    override fun compareTo(other: LocationIata): Int = code.compareTo(other.code)

    fun uppercase(locale: Locale): String = code.uppercase(locale)
}
