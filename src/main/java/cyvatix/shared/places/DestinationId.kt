package cyvatix.shared.places

import kotlinx.serialization.Serializable

/** Where a trip goes: a city or airport by its IATA code, or a place of the content service by its id. */
@Serializable
sealed interface DestinationId : java.io.Serializable {
    @Serializable
    data class Iata(val code: String) : DestinationId

    @Serializable
    data class ArkId(val value: String) : DestinationId
}
