package cyvatix.flights.booking.assisted.data.api.model

import kotlinx.serialization.Serializable

/** A price that changed while booking. */
@Serializable
class PriceChangeDto
