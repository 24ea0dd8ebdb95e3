/*
 * A list of price chart filters, empty by default, serializable by both kotlinx.serialization and
 * Java.
 */
package cyvatix.shared.pricechart.filters.domain

import kotlinx.serialization.Serializable

@Serializable
data class PriceChartFilters(
    val filters: List<PriceChartFilter> = emptyList(),
) : java.io.Serializable
