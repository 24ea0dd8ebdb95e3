/*
 * Lists booking states, each tied by a serial name to a lowercase wire string, so renaming a
 * constant leaves the serialized form unchanged.
 */
package cyvatix.flights.booking.assisted.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class BookingStatus {
    @SerialName("created")
    CREATED,

    @SerialName("booked")
    BOOKED,

    @SerialName("paid")
    PAID,

    @SerialName("payment_unknown")
    PAYMENT_UNKNOWN,

    @SerialName("3ds")
    THREE_DS,

    @SerialName("unavailable")
    UNAVAILABLE,
}
