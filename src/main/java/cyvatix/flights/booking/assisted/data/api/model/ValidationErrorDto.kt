package cyvatix.flights.booking.assisted.data.api.model

import kotlinx.serialization.Serializable

/** Booking data the API refused. */
@Serializable
class ValidationErrorDto
