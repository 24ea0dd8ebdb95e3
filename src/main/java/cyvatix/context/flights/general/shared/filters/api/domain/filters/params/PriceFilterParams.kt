package cyvatix.context.flights.general.shared.filters.api.domain.filters.params

import java.io.Serializable

/** A price range in whole units of the search's currency. */
data class PriceFilterParams(
    override val start: Long,
    override val endInclusive: Long,
) : ClosedRange<Long>, Serializable
