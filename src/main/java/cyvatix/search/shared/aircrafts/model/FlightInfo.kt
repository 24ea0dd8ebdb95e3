/*
 * Gson model pairing a flight's optional amenities with its optional seat details.
 */
package cyvatix.search.shared.aircrafts.model

import com.google.gson.annotations.SerializedName

data class FlightInfo(
    @SerializedName("amenities")
    val amenities: Amenities?,
    @SerializedName("seat")
    val seat: Seat?
)
