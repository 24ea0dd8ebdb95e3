/*
 * Decodes the v3 filter boundaries of a result. The generic types take the price type as Price, so
 * the same shapes can carry plain numbers or DegradedFilterPriceDto. Airport and arrival-date
 * boundaries are maps from a string key to a price. Maps missing from the answer decode as empty,
 * and missing parts decode as null.
 */
package cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.v3.filters.boundaries

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A price of the degraded boundaries, in [currencyCode]. */
@Serializable
data class DegradedFilterPriceDto(val value: Double, @SerialName("currency_code") val currencyCode: String)

/**
 * Arrival and departure keep separate maps, each keyed by string.
 */
@Serializable
data class AirportFilterBoundariesDto<Price>(
    val arrival: Map<String, Price> = emptyMap(),
    val departure: Map<String, Price> = emptyMap(),
)

/**
 * Either price may be null.
 */
@Serializable
data class BaggageFilterBoundariesDto<Price>(
    @SerialName("full_baggage") val fullBaggage: Price? = null,
    val handbags: Price? = null,
)

/**
 * Prices come as plain numbers, with no currency attached.
 */
@Serializable
data class PriceFilterBoundariesDto(val min: Double, val max: Double)

/** Times as local date-times, e.g. "2030-05-01T10:30:00". */
@Serializable
data class TimeFilterBoundariesDto(val min: String, val max: String)

/**
 * Holds one way's boundaries. Any part the server leaves out decodes as empty or null.
 */
@Serializable
data class DepartureArrivalTimeFilterBoundariesDto<Price>(
    @SerialName("arrival_date") val arrivalDate: Map<String, Price> = emptyMap(),
    @SerialName("arrival_time") val arrivalTime: TimeFilterBoundariesDto? = null,
    @SerialName("departure_time") val departureTime: TimeFilterBoundariesDto? = null,
    @SerialName("trip_duration") val tripDuration: TripDurationFilterBoundariesDto? = null,
)

/** Durations in minutes; each bucket's key is its start. */
@Serializable
data class TripDurationFilterBoundariesDto(
    val min: Long,
    val max: Long,
    val buckets: Map<Long, Double> = emptyMap(),
    @SerialName("bucket_width") val bucketWidth: Int = 0,
)

@Serializable
data class TransfersDurationFilterBoundariesDto(val min: Long, val max: Long)
