package cyvatix.profile.flightsbookinginfo.domain.model

/** A flight booking of the user's: where, under which number and with which email. */
data class FlightsBookingInfoItem(val gateName: String, val bookingId: String, val email: String)
