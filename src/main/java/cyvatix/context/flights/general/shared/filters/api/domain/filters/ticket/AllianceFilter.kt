/*
 * Matches a ticket when any of its flights is run by a carrier in the given alliance, or, for a
 * blank alliance name, by a carrier with no alliance.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket

import cyvatix.context.flights.general.shared.engine.model.Carrier
import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.context.flights.general.shared.engine.modelids.AllianceId
import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata
import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.serialization.base.SerializableFilterWithoutParams

open class AllianceFilter(
    val allianceId: AllianceId,
    val allianceName: String,
    private val carriers: Map<CarrierIata, Carrier>,
    private val isSearchV3Enabled: Boolean
) : SerializableFilterWithoutParams<Ticket>() {

    override var state: Filter.State = Filter.State.AVAILABLE

    override val tag: String = "AllianceFilter_$allianceName"

    override fun match(item: Ticket): Double {
        val match = item.allFlights
            .any { flight ->
                val flightAllianceName = carriers[flight.carrier.code]?.allianceName

                // A carrier missing from the map gives a null name, so it matches only the
                // blank-name filter.
                when {
                    allianceName.isNotBlank() -> allianceName == flightAllianceName
                    else -> flightAllianceName.isNullOrBlank()
                }
            }

        return if (match) 1.0 else 0.0
    }

    /**
     * Sets params to true without search v3 and to false with it.
     */
    override fun reset() {
        params = !isSearchV3Enabled
    }
}
