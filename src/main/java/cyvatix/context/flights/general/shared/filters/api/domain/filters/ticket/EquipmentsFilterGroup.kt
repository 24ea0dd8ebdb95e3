/*
 * Groups equipment filters into one inverted filter over tickets. A ticket gets the best score
 * among the enabled children, but any disabled child that matches it brings the score to zero.
 * Creator collects equipment codes through record and then makes one filter per equipment name in
 * create(presets). The other create builds filters directly from a price boundary map and a set of
 * selected codes. The search V3 flag is passed to every filter and changes when the group counts
 * as enabled.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket

import cyvatix.context.flights.general.shared.engine.model.Equipment
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.modelids.EquipmentCode
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.FilterCreator
import cyvatix.library.filters.base.Filter.State
import cyvatix.library.filters.serialization.base.InvertedFilterGroup
import cyvatix.shared.price.Price
import kotlin.math.max

class EquipmentsFilterGroup(
    items: List<EquipmentFilter>,
    private val isSearchV3Enabled: Boolean
) : InvertedFilterGroup<Ticket, EquipmentFilter>() {

    override val isEnabled: Boolean
        get() = if (isSearchV3Enabled) {
            enabledFilters().isNotEmpty()
        } else {
            // Without V3 the group is enabled only when some, but not all, children are enabled:
            // with 3 children, 3 enabled gives false, while 1 or 2 give true.
            enabledFilters().size != childFilters.size && enabledFilters().isNotEmpty()
        }

    override fun match(item: Ticket): Double {
        var match = 0.0

        // A ticket matched by a disabled filter is excluded altogether
        childFilters.forEach { filter ->
            val isMatch = filter.match(item)

            when {
                // This returns at once, so a higher score already taken from an earlier enabled
                // child is dropped.
                !filter.isEnabled && isMatch != 0.0 -> return 0.0
                filter.isEnabled -> match = max(isMatch, match)
            }
        }

        return match
    }

    override val tag: String = "VehicleModelsFilterGroup"

    /**
     * With zero or one child the group is NOT_AVAILABLE.
     */
    override val state: State = if (items.size > 1) State.AVAILABLE else State.NOT_AVAILABLE

    init {
        childFilters = items
    }

    class Creator(
        private val equipments: Map<EquipmentCode, Equipment>,
        private val isSearchV3Enabled: Boolean
    ) : FilterCreator<Ticket> {

        private val equipmentSet: MutableSet<EquipmentCode> = mutableSetOf()

        override fun record(data: Ticket) {
            equipmentSet.addAll(data.allFlights.map { it.equipment.code })
        }

        override fun create(presets: Map<String, String>): EquipmentsFilterGroup =
            equipmentSet
                .groupBy { equipmentCode -> equipments[equipmentCode]?.name }
                .map { (name, codes) -> createFilter(name, codes.toHashSet()) }
                .sortedWith(compareBy(nullsLast(naturalOrder<String>())) { it.name })
                .let { EquipmentsFilterGroup(it, isSearchV3Enabled) }

        fun create(boundaries: Map<EquipmentCode, Price>, state: Set<EquipmentCode>?): EquipmentsFilterGroup {
            // Codes absent from equipments are dropped, and a null state leaves every filter
            // disabled.
            val filters = boundaries.keys.mapNotNull { equipmentCode -> equipments[equipmentCode] }.map {
                EquipmentFilter.Regular(it.name, setOf(it.code), isSearchV3Enabled = isSearchV3Enabled).also { filter ->
                    filter.isEnabled = state.orEmpty().contains(it.code)
                }
            }

            return EquipmentsFilterGroup(filters, isSearchV3Enabled = isSearchV3Enabled)
        }

        fun createFilter(name: String?, codes: Set<EquipmentCode>): EquipmentFilter =
            if (name != null) {
                EquipmentFilter.Regular(name, codes, isSearchV3Enabled)
            } else {
                EquipmentFilter.Unknown(codes, isSearchV3Enabled)
            }
    }
}
