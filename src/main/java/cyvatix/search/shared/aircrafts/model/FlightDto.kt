/*
 * Gson model for one flight segment: departure and arrival points with their dates and times,
 * flight number, operating carrier, duration and optional equipment. All fields are private, so
 * they are reachable only through Gson and data class methods such as equals and toString.
 */
package cyvatix.search.shared.aircrafts.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FlightDto(
    @SerializedName("arrival")
    @Expose
    private val arrival: String,
    @SerializedName("arrival_date")
    @Expose
    private val arrivalDate: String,
    @SerializedName("arrival_time")
    @Expose
    private val arrivalTime: String,
    @SerializedName("departure")
    @Expose
    private val departure: String,
    @SerializedName("departure_date")
    @Expose
    private val departureDate: String,
    @SerializedName("departure_time")
    @Expose
    private val departureTime: String,
    @SerializedName("number")
    @Expose
    private val number: String,
    @SerializedName("operating_carrier")
    @Expose
    private val operatingCarrier: String,
    @SerializedName("duration")
    @Expose
    private val duration: Int,
    @SerializedName("equipment")
    @Expose
    private val equipment: String?
)
