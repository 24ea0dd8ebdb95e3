/*
 * Scores a ticket by the share of its segments flown at least partly by one carrier. Its tag
 * embeds the carrier code, so each carrier gets its own tag.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket

import cyvatix.context.flights.general.shared.engine.model.Carrier
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.serialization.base.SerializableFilterWithoutParams

class CarrierFilter(
    val carrier: Carrier,
    private val isSearchV3Enabled: Boolean,
) : SerializableFilterWithoutParams<Ticket>() {

    override val tag = "CarrierFilter_${carrier.code.origin}"
    override var state: Filter.State = Filter.State.AVAILABLE

    /**
     * Example: a carrier on one of two segments gives 1/2 = 0.5, and on both it gives 1.0.
     */
    override fun match(item: Ticket): Double =
        item.segments.count { segment ->
            segment.flights.any { flight -> flight.carrier.code == carrier.code }
        }.toDouble() / item.segments.size.toDouble()

    /**
     * Resets params to true in legacy mode and to false under search v3.
     */
    override fun reset() {
        params = !isSearchV3Enabled
    }

    companion object
}
