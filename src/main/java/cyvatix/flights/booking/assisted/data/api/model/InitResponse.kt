package cyvatix.flights.booking.assisted.data.api.model

import kotlinx.serialization.Serializable

/** The assisted-booking init answer; an order keeps its successful result. */
@Serializable
class InitResponse {
    @Serializable
    data class InitSuccessDto(val id: String? = null)
}
