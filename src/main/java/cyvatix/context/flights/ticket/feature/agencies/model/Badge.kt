package cyvatix.context.flights.ticket.feature.agencies.model

/** A mark an agency shows in the agencies list. */
enum class Badge {
    MOBILE_VERSION,
    AIRLINE,
    INSTANT_BOOKING,
    AUTOFILL,
}
