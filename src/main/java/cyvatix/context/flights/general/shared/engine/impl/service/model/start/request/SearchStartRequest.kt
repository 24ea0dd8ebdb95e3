package cyvatix.context.flights.general.shared.engine.impl.service.model.start.request

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** What a search asks the server: its ways, passengers and class, in the user's language and currency. */
@Serializable
internal data class SearchStartRequest(
    val segments: List<SegmentRequestDto>,
    val passengers: PassengersDto,
    @SerialName("trip_class") val tripClass: String,
    val language: String,
    val currency: String,
    val features: FeaturesDto,
) {
    @Serializable
    data class SegmentRequestDto(val origin: String, val destination: String, val date: String)

    @Serializable
    data class PassengersDto(val adults: Int, val children: Int, val infants: Int)
}

/** Asks for the chunks that came after [lastUpdateTimestamp]. */
@Serializable
internal data class SearchResultsRequest(
    @SerialName("search_id") val searchId: String,
    @SerialName("last_update_timestamp") val lastUpdateTimestamp: Long,
)
