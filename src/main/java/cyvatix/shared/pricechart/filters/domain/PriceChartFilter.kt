/*
 * Models three on/off price chart filters as immutable values: each subtype passes its own flag up
 * as isChecked, and toggling yields a new object. The SerialName tags tell kotlinx.serialization
 * which subtype to rebuild.
 */
package cyvatix.shared.pricechart.filters.domain

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed class PriceChartFilter(
    val isChecked: Boolean
) : java.io.Serializable {

    /**
     * Returns the same subtype with the flag inverted, leaving the receiver unchanged.
     */
    abstract fun switchedCopy(): PriceChartFilter

    @Serializable
    @SerialName("direct")
    data class Direct(val isFilterChecked: Boolean) : PriceChartFilter(isFilterChecked) {

        /**
         * For example, Direct(true) becomes Direct(false), and the new isChecked is false too.
         */
        override fun switchedCopy(): PriceChartFilter = copy(!isFilterChecked)
    }

    @Serializable
    @SerialName("convenient")
    data class Convenient(val isFilterChecked: Boolean) : PriceChartFilter(isFilterChecked) {

        override fun switchedCopy(): PriceChartFilter = copy(!isFilterChecked)
    }

    @Serializable
    @SerialName("baggage")
    data class Baggage(val isFilterChecked: Boolean) : PriceChartFilter(isFilterChecked) {

        override fun switchedCopy(): PriceChartFilter = copy(!isFilterChecked)
    }
}
