/*
 * An inclusive range of transfer counts, usable with in and Java-serializable.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.params

import java.io.Serializable

data class TransfersCountFilterParams(
    override val start: Int,
    override val endInclusive: Int,
) : ClosedRange<Int>, Serializable
