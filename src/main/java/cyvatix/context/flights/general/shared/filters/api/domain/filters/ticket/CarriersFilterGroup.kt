/*
 * Groups one CarrierFilter per airline and rejects any ticket that a disabled carrier touches.
 * Otherwise it scores the ticket by its best enabled carrier. The Creator builds the children
 * either from URL-style presets over all known carriers, or from price boundaries plus a set of
 * carrier codes to enable.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket

import cyvatix.context.flights.general.shared.engine.model.Carrier
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata
import cyvatix.context.flights.general.shared.filters.api.domain.filters.base.FilterCreator
import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.serialization.base.InvertedFilterGroup
import cyvatix.shared.price.Price
import kotlin.math.max

class CarriersFilterGroup(
    items: List<CarrierFilter>,
    private val isSearchV3Enabled: Boolean,
) : InvertedFilterGroup<Ticket, CarrierFilter>() {

    override val tag = "CarriersFilterGroup"

    override val state =  if (items.isNotEmpty()) Filter.State.AVAILABLE else Filter.State.NOT_AVAILABLE

    /**
     * In legacy mode, having every carrier enabled counts as no restriction, so the group is
     * enabled only when some but not all carriers are enabled.
     */
    override val isEnabled: Boolean get() = if (isSearchV3Enabled) {
        enabledFilters().isNotEmpty()
    } else {
        enabledFilters().size != childFilters.size && enabledFilters().isNotEmpty()
    }

    init {
        childFilters = items
    }

    /**
     * The return inside the inline fold leaves match at once with 0.0. Example: A enabled scores
     * 1.0 and B disabled scores 0.0, giving 1.0. If B scores 0.5 instead, the result is 0.0.
     */
    override fun match(item: Ticket): Double =
        childFilters.fold(initial = 0.0) { match, filter ->
            val segmentMatch = filter.match(item)
            when {
                filter.isEnabled || segmentMatch == 0.0 -> max(match, segmentMatch)
                else -> return 0.0
            }
        }

    class Creator(
        private val carriers: Map<CarrierIata, Carrier>,
        private val isSearchV3Enabled: Boolean,
    ) : FilterCreator<Ticket> {

        override fun create(presets: Map<String, String>): CarriersFilterGroup {
            // Reads a comma-separated list of carrier codes. Without that preset, each filter
            // keeps its default enabled flag.
            val enabledCarriers = presets["filter_airlines"]
                ?.split(",")
                ?.map(::CarrierIata)
                ?.toSet()
            val carrierFilterList = carriers
                .map { (code, carrier) ->
                    CarrierFilter(carrier, isSearchV3Enabled).apply {
                        if (enabledCarriers != null) {
                            isEnabled = enabledCarriers.contains(code)
                        }
                    }
                }
                .sortedBy { it.carrier.name.default.orEmpty() }
            return CarriersFilterGroup(carrierFilterList, isSearchV3Enabled)
        }

        fun create(
            boundaries: Map<CarrierIata, Price>,
            state: Set<CarrierIata>?,
        ): CarriersFilterGroup =
            boundaries
                .keys
                .mapNotNull { carriers[it] }
                .map { carrier ->
                    CarrierFilter(carrier, isSearchV3Enabled).apply {
                        isEnabled = carrier.code in (state ?: emptySet())
                    }
                }
                .let { carriers ->
                    CarriersFilterGroup(items = carriers, isSearchV3Enabled = isSearchV3Enabled)
                }

        companion object
    }

}
