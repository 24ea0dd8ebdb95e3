package cyvatix.context.flights.ticket.feature.agencies.model

import cyvatix.context.flights.ticket.shared.details.model.domain.model.Baggage

/**
 * What an agency's offer says of baggage and hand luggage: whether each is included, its text
 * (e.g. "23 kg") and its size. [hideUnknownBaggage] hides a section whose terms are unknown;
 * [isRelative] (terms counted from the fare) hides the hand luggage.
 */
data class BaggageDescription(
    val baggageType: Type,
    val handbagsType: Type,
    val baggageInfo: String?,
    val handbagsInfo: String?,
    val baggageDimensions: Baggage?,
    val handbagsDimensions: Baggage?,
    val hideUnknownBaggage: Boolean,
    val isRelative: Boolean,
) {
    enum class Type { INCLUDED, NOT_INCLUDED, UNAVAILABLE }
}
