package cyvatix.flights.booking.model

/** The id of one click on "buy", the same in the statistics and in the booking request. */
data class DeviceClickId(val origin: String)
