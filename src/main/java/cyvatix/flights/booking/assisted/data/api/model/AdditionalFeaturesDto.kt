package cyvatix.flights.booking.assisted.data.api.model

import kotlinx.serialization.Serializable

/** Extra features a booked order offers. */
@Serializable
class AdditionalFeaturesDto
