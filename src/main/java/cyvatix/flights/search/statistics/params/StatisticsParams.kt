package cyvatix.flights.search.statistics.params

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A proposal's baggage, as the statistics take it. */
@Serializable
data class BaggageOption(
    @SerialName("baggage_count") val count: Int?,
    @SerialName("baggage_weight") val weight: Int?,
)

/** Why a search failed. */
@Serializable
enum class SearchFailedType {
    @SerialName("network") NETWORK,
    @SerialName("server") SERVER,
    @SerialName("expired") EXPIRED,
}
