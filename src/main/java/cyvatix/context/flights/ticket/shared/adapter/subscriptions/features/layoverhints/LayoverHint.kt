package cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.layoverhints

/** What a layover of a legacy proposal warns of, or offers. */
sealed class LayoverHint {
    /** The next flight leaves from another airport. */
    object AirportChangingLayoverHint : LayoverHint()
    object BaggageRecheckLayoverHint : LayoverHint()
    object ShortLayoverHint : LayoverHint()
    object NightLayoverHint : LayoverHint()
    /** A transit visa of the layover's country ([countryCode]) may be needed. */
    data class VisaRequiredLayoverHint(val countryCode: String) : LayoverHint()
    /** Travel restrictions may forbid the layover in [city]. */
    data class TravelRestrictionsLayoverHint(val city: String) : LayoverHint()
    object SightseeingLayoverHint : LayoverHint()
}
