/*
 * Low-cost carriers ticket filter whose availability is fixed when it is built. The V2 factory
 * makes it unavailable, while the V3 factory ties availability to hasLowcosts and applies a saved
 * enabled flag.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket

import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.library.filters.base.Filter.State
import cyvatix.library.filters.serialization.base.SerializableFilterWithoutParams

class LowcostCarriersFilter(private val isFilterAvailable: Boolean) : SerializableFilterWithoutParams<Ticket>() {
    override fun match(item: Ticket): Double = 0.0

    override val tag: String = "LowcostCarriersFilter"

    override var state: State =
        if (isFilterAvailable) State.AVAILABLE else State.NOT_AVAILABLE
        get() = when {
            !isFilterAvailable && field == State.AVAILABLE -> State.NOT_AVAILABLE
            else -> field
        }

    companion object {
        fun createForV2() = LowcostCarriersFilter(isFilterAvailable = false)

        fun createForV3(hasLowcosts: Boolean, state: Boolean?) =
            LowcostCarriersFilter(isFilterAvailable = hasLowcosts)
                .apply { state?.let { isEnabled = it } }
    }
}
