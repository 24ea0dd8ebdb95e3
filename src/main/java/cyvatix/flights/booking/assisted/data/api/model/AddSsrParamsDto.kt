package cyvatix.flights.booking.assisted.data.api.model

import kotlinx.serialization.Serializable

/** The extra services (SSR) booked for an order. */
@Serializable
class AddSsrParamsDto
