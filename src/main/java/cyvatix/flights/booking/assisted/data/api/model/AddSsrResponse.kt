package cyvatix.flights.booking.assisted.data.api.model

import cyvatix.flights.booking.assisted.domain.model.AddSsrErrorCode
import kotlinx.serialization.Serializable

/** The answer to adding extra services (SSR). */
@Serializable
class AddSsrResponse {
    @Serializable
    data class AddSsrErrorDto(val code: AddSsrErrorCode = AddSsrErrorCode.UNKNOWN)
}
