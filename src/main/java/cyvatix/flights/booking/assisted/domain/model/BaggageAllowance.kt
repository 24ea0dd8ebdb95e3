/*
 * Serializable baggage allowance: a value string, a piece count, and an optional weight and
 * dimensions.
 */
package cyvatix.flights.booking.assisted.domain.model

import kotlinx.serialization.Serializable

@Serializable
data class BaggageAllowance(
    val value: String,
    val pieces: Int,
    val weight: Int?,
    val dimensions: BaggageDimensions? // Размер багажа
)
