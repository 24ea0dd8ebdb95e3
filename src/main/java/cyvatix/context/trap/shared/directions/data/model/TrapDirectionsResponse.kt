package cyvatix.context.trap.shared.directions.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The guide's directions (the cities it covers) and the header above them, in one language. */
@Serializable
class TrapDirectionsResponse(
    @SerialName("directions") val directionDtos: List<TrapDirectionDto> = emptyList(),
    @SerialName("header") val headerDto: HeaderDto? = null,
)

@Serializable
class TrapDirectionDto(val id: Int, val iata: String, val name: String, @SerialName("country_name") val countryName: String? = null)

@Serializable
class HeaderDto(val title: String, val subtitle: String? = null)
