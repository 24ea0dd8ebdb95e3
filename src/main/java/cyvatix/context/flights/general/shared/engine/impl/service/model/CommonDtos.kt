package cyvatix.context.flights.general.shared.engine.impl.service.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A price as the server sends it: [value] in [currencyCode]. */
@Serializable
internal data class AmountDto(
    @SerialName("currency_code") val currencyCode: String,
    val value: Double,
)

/** How the server sorted the tickets of a chunk. */
@Serializable
internal enum class OrderDto {
    @SerialName("best") BEST,
    @SerialName("cheapest") CHEAPEST,
    @SerialName("fastest") FASTEST,
    @SerialName("rating") RATING,
    @SerialName("departure") DEPARTURE,
    @SerialName("arrival") ARRIVAL,
}

/** The places that a chunk or the search start names, each by its code. */
@Serializable
internal data class PlacesDto(
    val airports: Map<String, AirportDto> = emptyMap(),
    val cities: Map<String, CityDto> = emptyMap(),
    val countries: Map<String, CountryDto> = emptyMap(),
)

/** A name with its translations, by language code. */
@Serializable
internal data class NameDto(val default: String? = null, val translations: Map<String, String> = emptyMap())

@Serializable
internal data class AirportDto(val name: NameDto, val city: String, val coordinates: CoordinatesDto? = null)

@Serializable
internal data class CoordinatesDto(val lat: Double, val lon: Double)

@Serializable
internal data class CityDto(val name: NameDto, val country: String, @SerialName("time_zone") val timeZone: String? = null)

@Serializable
internal data class CountryDto(val name: NameDto)
