package cyvatix.shared.pricechart.domain

import java.io.Serializable
import java.time.LocalDate

/**
 * The route of a price chart: the lowest prices from [origin] to [destination] (IATA codes) by
 * departure date around [dateFrom], for [passengers] who pay; a round trip also keeps its return
 * [dateTo]. [tripDurations] narrow a round trip's stay (days, none for any); [onlyWithBaggage]
 * keeps to fares with baggage.
 */
data class PriceChartParams(
    val origin: String,
    val destination: String,
    val isRoundTrip: Boolean,
    val passengers: Int,
    val dateFrom: LocalDate,
    val dateTo: LocalDate?,
    val tripDurations: Set<Int>,
    val onlyWithBaggage: Boolean,
) : Serializable
