package cyvatix.search.shared.aircrafts.model.request

import com.google.gson.annotations.SerializedName
import cyvatix.search.shared.aircrafts.model.FlightDto
import cyvatix.shared.device.ClientInfo

/** Asks the aircraft server for a flight's amenities and seats. */
class FlightInfoRequest(
    @SerializedName("flight") val flight: FlightDto,
    @SerializedName("client_info") val clientInfo: ClientInfo,
    @SerializedName("trip_type") val tripType: String,
)
