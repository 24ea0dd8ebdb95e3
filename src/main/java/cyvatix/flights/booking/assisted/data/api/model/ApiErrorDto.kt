package cyvatix.flights.booking.assisted.data.api.model

import kotlinx.serialization.Serializable

/** An error the booking API answered with. */
@Serializable
data class ApiErrorDto(val message: String? = null)
