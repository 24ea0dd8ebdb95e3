/*
 * Gson model for a route's punctuality figures: airport codes, mean delay, on-time stars and
 * on-time percent, each nullable.
 */
package cyvatix.search.shared.aircrafts.model

import com.google.gson.annotations.SerializedName

/**
 * Serialized names equal the property names.
 */
data class FlightRating(
    @SerializedName("departureAirportFsCode")
    val departureAirportFsCode: String?,
    @SerializedName("arrivalAirportFsCode")
    val arrivalAirportFsCode: String?,
    @SerializedName("delayMean")
    val delayMean: Int?,
    @SerializedName("allOntimeStars")
    val allOntimeStars: Float?,
    @SerializedName("ontimePercent")
    val ontimePercent: Float?
)
