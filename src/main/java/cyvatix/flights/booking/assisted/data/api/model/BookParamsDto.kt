package cyvatix.flights.booking.assisted.data.api.model

import kotlinx.serialization.Serializable

/** The booking parameters an order was booked with. */
@Serializable
class BookParamsDto
