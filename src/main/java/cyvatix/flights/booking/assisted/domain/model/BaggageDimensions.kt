/*
 * Models baggage size limits as either one combined total or three separate measurements, with
 * serial names "total" and "multiple" picking the variant when decoding.
 */
package cyvatix.flights.booking.assisted.domain.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class BaggageDimensions {

    @Serializable
    @SerialName("total")
    data class TotalDimensions(
        val totalDimensions: Int,
    ) : BaggageDimensions()

    @Serializable
    @SerialName("multiple")
    data class MultipleDimensions(
        val multipleDimensions: Triple<Int, Int, Int>,
    ) : BaggageDimensions()
}
