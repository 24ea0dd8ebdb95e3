/*
 * Decodes the v3 filter state that a result is cut by. Every field defaults to null, so a filter
 * absent from the answer and a filter left unset both read as null. Lists and flags stay raw here:
 * agents and alliances are Ints, and airlines, baggage and airports are strings. Segment filters
 * are a map keyed by Int, each value holding one way's time, airport, date and duration filters.
 */
package cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.v3.filters.state

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The filters that a v3 result is cut by; the app sends them back changed. */
@Serializable
internal data class FiltersStateDto(
    val agents: List<Int>? = null,
    val airlines: List<String>? = null,
    val alliances: List<Int>? = null,
    val baggage: List<String>? = null,
    val equipments: List<String>? = null,
    @SerialName("payment_methods") val paymentMethods: List<String>? = null,
    val price: List<PriceItemFilterStateDto>? = null,
    val segments: Map<Int, SegmentsFilterStateDto>? = null,
    @SerialName("transfers_airports") val transfersAirports: List<String>? = null,
    @SerialName("transfers_count") val transfersCount: List<Int>? = null,
    @SerialName("transfers_duration") val transfersDuration: List<DurationFilterStateDto>? = null,
    @SerialName("visa_required_transfer") val visaRequiredTransfer: Boolean? = null,
    @SerialName("virtual_interline") val virtualInterline: Boolean? = null,
    @SerialName("same_airports") val isSameAirports: Boolean? = null,
    @SerialName("lowcost_carriers") val lowcostCarriers: Boolean? = null,
    val overnight: Boolean? = null,
    @SerialName("travel_restrictions_reliable") val isTravelRestrictionsReliable: Boolean? = null,
)

/**
 * Holds one way's filters. Every list is null when that filter is unset.
 */
@Serializable
internal data class SegmentsFilterStateDto(
    @SerialName("arrival_time") val arrivalTime: List<TimeFilterStateDto>? = null,
    @SerialName("airports_arrival") val airportsArrival: List<String>? = null,
    @SerialName("airports_departure") val airportsDeparture: List<String>? = null,
    @SerialName("trip_duration") val tripDuration: List<DurationFilterStateDto>? = null,
    @SerialName("arrival_date") val arrivalDate: List<String>? = null,
    @SerialName("departure_time") val departureTime: List<TimeFilterStateDto>? = null,
)

/**
 * Times come as strings, in the same form as the time boundaries.
 */
@Serializable
internal data class TimeFilterStateDto(val min: String, val max: String)

/** Minutes. */
@Serializable
internal data class DurationFilterStateDto(val min: Long, val max: Long)

/**
 * Price ranges come as plain numbers, with no currency attached.
 */
@Serializable
internal data class PriceItemFilterStateDto(val min: Double, val max: Double)
