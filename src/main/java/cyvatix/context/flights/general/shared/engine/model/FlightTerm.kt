package cyvatix.context.flights.general.shared.engine.model

/** What a proposal offers on one flight: seats left, baggage, hand baggage and who sells it. */
data class FlightTerm(
    val seatsAvailable: Int?,
    val baggage: Baggage,
    val handbags: Baggage,
    val marketingCarrier: Carrier?,
    val tripClass: String,
) {
    val hasBaggage: Boolean get() = baggage is Baggage.Included
}
