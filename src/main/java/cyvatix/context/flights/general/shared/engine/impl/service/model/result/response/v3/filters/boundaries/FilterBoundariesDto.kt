/*
 * Defines a generic serializable container that ties each filter option key to a value of type
 * Price, or holds a BoolPrice for yes/no flags, plus nested DTOs for airports, baggage, price,
 * departure and arrival times and transfer durations. SerialName maps snake_case JSON names onto
 * camelCase properties; properties without it keep their own names. It holds no logic, so encoding
 * and decoding go entirely through kotlinx.serialization.
 */
package cyvatix.context.flights.general.shared.engine.impl.service.model.result.response.v3.filters.boundaries

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because the class is generic, kotlinx.serialization needs serializers for Price and BoolPrice
 * passed in at the call site. Every property has a default, so any field missing from the input
 * decodes as an empty map or null. With default Json settings, such default values are also left
 * out when encoding.
 */
@Serializable
data class FilterBoundariesDto<Price, BoolPrice>(
    val agents: Map<Int, Price> = emptyMap(),
    val airlines: Map<String, Price> = emptyMap(),
    val alliances: Map<Int, Price> = emptyMap(),
    val airports: Map<Int, AirportFilterBoundariesDto<Price>> = emptyMap(),
    @SerialName("same_departure_arrival_airport")
    val sameDepartureArrivalAirport: Map<String, Price> = emptyMap(),
    val baggage: BaggageFilterBoundariesDto<Price>? = null,
    val equipments: Map<String, Price> = emptyMap(),
    @SerialName("payment_methods")
    val paymentMethods: Map<String, Price> = emptyMap(),
    val price: PriceFilterBoundariesDto? = null,
    @SerialName("departure_arrival_time")
    val departureArrivalTime: Map<Int, DepartureArrivalTimeFilterBoundariesDto<Price>> = emptyMap(),
    @SerialName("transfers_count")
    val transfersCount: Map<Int, Price> = emptyMap(),
    @SerialName("transfers_duration")
    val transfersDuration: TransfersDurationFilterBoundariesDto? = null,
    @SerialName("transfers_airports")
    val transfersAirports: Map<String, Price> = emptyMap(),
    @SerialName("transfers_countries")
    val transfersCountries: Map<String, Price> = emptyMap(),
    @SerialName("has_transfers_with_airport_change")
    val hasTransfersWithAirportChange: BoolPrice? = null,
    @SerialName("has_transfers_with_baggage_recheck")
    val hasTransfersWithBaggageRecheck: BoolPrice? = null,
    @SerialName("has_transfers_with_visa")
    val hasTransfersWithVisa: BoolPrice? = null,
    @SerialName("has_transfers_with_virtual_interline")
    val hasTransfersWithVirtualInterline: BoolPrice? = null,
    @SerialName("has_covid_restrictions")
    val hasCovidRestrictions: BoolPrice? = null,
    @SerialName("has_night_transfers")
    val hasNightTransfers: BoolPrice? = null,
    @SerialName("has_convenient_transfers")
    val hasConvenientTransfers: BoolPrice? = null,
    @SerialName("has_short_layover_transfers")
    val hasShortLayoverTransfers: BoolPrice? = null,
    @SerialName("has_long_layover_transfers")
    val hasLongLayoverTransfers: BoolPrice? = null,
    @SerialName("has_interlines")
    val hasInterlines: BoolPrice? = null,
    @SerialName("has_lowcosts")
    val hasLowcosts: BoolPrice? = null,
)
