/*
 * Scores a proposal 1.0 when its unified price lies inside the current params range, with both
 * ends included, and 0.0 otherwise.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal

import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.context.flights.general.shared.filters.api.domain.filters.params.PriceFilterParams
import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.serialization.base.SerializableFilterWithParams

/** Lets through proposals whose price (in whole units) lies in the chosen range. */
class PriceFilter(
    initialParams: PriceFilterParams,
) : SerializableFilterWithParams<Proposal, PriceFilterParams>() {

    override val tag: String = "PriceFilter"

    /**
     * A range whose ends are equal, such as 100..100 when every price rounds to the same value,
     * leaves the filter not available, and so does a start above the end.
     */
    override var state: Filter.State =
        if (initialParams.start < initialParams.endInclusive) Filter.State.AVAILABLE else Filter.State.NOT_AVAILABLE

    init {
        this.initialParams = initialParams
    }

    override fun match(item: Proposal): Double {
        // checkNotNull throws IllegalStateException if params is still null when a proposal is
        // matched.
        val range = checkNotNull(params)
        val price = item.unifiedPrice.value
        return if (price >= range.start && price <= range.endInclusive) 1.0 else 0.0
    }
}
