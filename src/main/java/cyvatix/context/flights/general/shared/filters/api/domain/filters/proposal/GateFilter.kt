package cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal

import cyvatix.context.flights.general.shared.engine.model.Gate
import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.serialization.base.SerializableFilterWithoutParams

/** One agency (gate): a proposal sold by it scores 1.0. */
class GateFilter(
    val gate: Gate,
    private val isSearchV3Enabled: Boolean,
) : SerializableFilterWithoutParams<Proposal>() {

    override val tag: String = "GateFilter_${gate.id.origin}"

    override var state: Filter.State = Filter.State.AVAILABLE

    override fun match(item: Proposal): Double = if (item.gateId == gate.id) 1.0 else 0.0

    /** Without search V3 every agency starts checked again, under V3 none. */
    override fun reset() {
        params = !isSearchV3Enabled
    }

    companion object {
        fun create(gate: Gate, isEnabled: Boolean, isSearchV3Enabled: Boolean): GateFilter =
            GateFilter(gate, isSearchV3Enabled).also { it.isEnabled = isEnabled }
    }
}
