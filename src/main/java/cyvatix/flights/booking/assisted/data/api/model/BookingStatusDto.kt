/*
 * Maps the API's booking state strings to enum constants through SerialName.
 */
package cyvatix.flights.booking.assisted.data.api.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class BookingStatusDto {
    @SerialName("created") CREATED,
    @SerialName("booked") BOOKED,
    @SerialName("paid") PAID,
    @SerialName("payment_unknown") PAYMENT_UNKNOWN,
    /**
     * The wire value 3ds starts with a digit, so it cannot be a Kotlin identifier.
     */
    @SerialName("3ds") THREE_DS,
    @SerialName("unavailable") UNAVAILABLE,
}
