package cyvatix.flights.booking.assisted.domain.model

import java.io.Serializable

/** The price that the booking starts from, in [currency] (ISO code). */
data class Price(val currency: String, val amount: Double) : Serializable
