/*
 * Builds a filter group with one child filter per gate and scores a proposal 1.0 when its gate
 * belongs to an enabled child. The Creator makes the children either from saved presets or from
 * per-gate price boundaries. It passes its isSearchV3Enabled flag to each child and to the group,
 * where the flag changes when the group counts as enabled.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal

import cyvatix.context.flights.general.shared.engine.model.Gate
import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.FilterCreator
import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.serialization.base.InvertedFilterGroup
import cyvatix.shared.price.Price

class GatesFilterGroup(
    childFilters: List<GateFilter>,
    val isSearchV3Enabled: Boolean
) : InvertedFilterGroup<Proposal, GateFilter>() {

    override val tag: String = "GatesFilterGroup"

    /**
     * In v3 mode any enabled child turns the group on. Otherwise the group is on only when some
     * but not all children are enabled: with three gates, three enabled means off and two enabled
     * means on.
     */
    override val isEnabled: Boolean get() = if (isSearchV3Enabled) {
        enabledFilters().isNotEmpty()
    } else {
        enabledFilters().size != childFilters.size && enabledFilters().isNotEmpty()
    }

    init {
        this.childFilters = childFilters
    }

    override val state: Filter.State =
        if (childFilters.isEmpty()) Filter.State.NOT_AVAILABLE else Filter.State.AVAILABLE

    override fun match(item: Proposal): Double {
        return if (
            enabledFilters().any { it.isEnabled && item.gateId == it.gate.id }
        ) 1.0 else 0.0
    }

    class Creator(private val gates: Map<GateId, Gate>, private val isSearchV3Enabled: Boolean) :
        FilterCreator<Proposal> {

        override fun create(presets: Map<String, String>): GatesFilterGroup {
            // The preset is a comma-separated list of gate ids. When the key is absent, each child
            // keeps its default enabled flag; when it is present, only the listed gates are
            // enabled.
            val savedGateIds = presets["filter_gates"]
                ?.split(",")
                ?.map(::GateId)
                ?.toSet()
            return GatesFilterGroup(
                gates
                    .map { (gateId, gate) ->
                        GateFilter(gate, isSearchV3Enabled).apply {
                            savedGateIds?.let {
                                isEnabled = gateId in it
                            }
                        }
                    }
                    .sortedBy { it.gate.name.default ?: "" },
                isSearchV3Enabled
            )
        }

        /**
         * A null state enables no child.
         */
        fun create(boundaries: Map<GateId, Price>, state: Set<GateId>?): GatesFilterGroup {
            // Only gates known to this creator get a filter
            return GatesFilterGroup(
                boundaries.keys
                    .mapNotNull { gates[it] }
                    .map { gate ->
                        GateFilter.create(gate, state.orEmpty().contains(gate.id), isSearchV3Enabled)
                    },
                isSearchV3Enabled
            )
        }

        companion object
    }
}
