/*
 * Groups one filter per airline alliance and keeps only tickets that no disabled alliance filter
 * scores above zero. Only groups built with search v3 on can be available or enabled. The legacy
 * factory builds its list from the carriers' own alliance data. The v3 factory builds it from
 * price boundaries plus a set of alliance ids to switch on.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket

import cyvatix.context.flights.general.shared.engine.model.AllianceInfo
import cyvatix.context.flights.general.shared.engine.model.Carrier
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.modelids.AllianceId
import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata
import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.serialization.base.SerializableFilterGroup
import cyvatix.shared.price.Price

class AlliancesFilterGroup(
    alliances: List<AllianceFilter>,
    private val isSearchV3Enabled: Boolean,
) : SerializableFilterGroup<Ticket, AllianceFilter>() {
    override val tag: String = "AlliancesFilterGroup"

    /**
     * Fixed at construction: a legacy group, or a v3 group with no alliances, is never offered.
     */
    override val state: Filter.State =
        if (isSearchV3Enabled && alliances.isNotEmpty()) Filter.State.AVAILABLE else Filter.State.NOT_AVAILABLE

    override val isEnabled: Boolean get() =
        isSearchV3Enabled && enabledFilters().isNotEmpty()

    init {
        childFilters = alliances
    }

    /**
     * Scores 1.0 unless some child is not enabled yet scores the ticket above zero. For example,
     * with A enabled and B disabled, a ticket B's filter scores at 0.5 gets 0.0.
     */
    override fun match(item: Ticket): Double {
        return if (childFilters.all { filter -> filter.isEnabled || filter.match(item) == 0.0 }) {
            1.0
        } else {
            0.0
        }
    }

    companion object Factory {

        /*
          * Builds the group from the carriers' own alliance data;
          * such a group is always NOT_AVAILABLE.
          */
        fun create(carriers: Map<CarrierIata, Carrier>): AlliancesFilterGroup =
            carriers
                .values
                .asSequence()
                .distinctBy(selector = Carrier::allianceKey)
                .filter(predicate = Carrier::hasAllianceName)
                .sortedBy(selector = Carrier::allianceName)
                .map(transform = carriers::toAllianceFilter)
                .toMutableList()
                .apply {
                    add(element = AllianceFilter(AllianceId(0), "", carriers, isSearchV3Enabled = false))
                }
                .let { filters ->
                    AlliancesFilterGroup(alliances = filters, isSearchV3Enabled = false)
                }

        @Suppress("LongParameterList")
        fun create(
            boundaries: Map<AllianceId, Price>,
            state: Set<AllianceId>?,
            alliances: Map<AllianceId, AllianceInfo>,
            carriers: Map<CarrierIata, Carrier>,
        ): AlliancesFilterGroup =
            boundaries
                .entries
                .mapNotNull { alliances[it.key] }
                .map { info ->
                    AllianceFilter(
                        allianceId = info.id,
                        allianceName = info.name,
                        carriers = carriers,
                        isSearchV3Enabled = true,
                    ).apply {
                        isEnabled = info.id in (state ?: emptySet())
                    }
                }
                .let { alliances ->
                    AlliancesFilterGroup(alliances = alliances, isSearchV3Enabled = true)
                }
    }
}
