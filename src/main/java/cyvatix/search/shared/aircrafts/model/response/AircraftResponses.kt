package cyvatix.search.shared.aircrafts.model.response

import com.google.gson.annotations.SerializedName
import cyvatix.search.shared.aircrafts.Aircraft
import cyvatix.search.shared.aircrafts.model.FlightInfo
import cyvatix.search.shared.aircrafts.model.FlightRating

/** The aircraft types that the server knows. */
class AircraftTypesResponse(@SerializedName("items") val items: List<Aircraft>)

/** A flight's punctuality, one rating a route. */
class FlightStatsResponse(@SerializedName("ratings") val ratings: List<FlightRating>?)

/** How often each aircraft flies a flight, and each one's age in years. */
class PlaneStatsResponse(
    @SerializedName("aircrafts_frequencies") val aircraftsFrequencies: Map<String, Int>? = null,
    @SerializedName("aircrafts_age_summaries") val aircraftsAgeSummaries: Map<String, Int>? = null,
)

/** A flight's amenities and seats. */
class FlightInfoResponse(@SerializedName("info") val info: FlightInfo?)
