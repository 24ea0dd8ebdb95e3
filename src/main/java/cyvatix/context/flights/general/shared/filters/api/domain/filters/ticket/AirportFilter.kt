/*
 * Decides whether a list of ticket segments touches one airport in the chosen role. DEPARTURE
 * checks flight origins, ARRIVAL checks flight destinations, and TRANSFER checks transfer origins.
 * match returns 1.0 on the first hit and 0.0 otherwise, so an empty list scores 0.0. state is
 * AVAILABLE and nothing here changes it, and reset writes params according to isSearchV3Enabled.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket

import cyvatix.context.flights.general.shared.engine.model.Flight
import cyvatix.context.flights.general.shared.engine.model.TicketSegment
import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.serialization.base.SerializableFilterWithoutParams
import cyvatix.shared.places.Airport
import cyvatix.shared.places.LocationIata

data class AirportFilter(
    val airport: Airport,
    val type: Type,
    private val isSearchV3Enabled: Boolean
) : SerializableFilterWithoutParams<List<TicketSegment>>() {

    enum class Type {
        DEPARTURE, ARRIVAL, TRANSFER
    }

    /**
     * The airport code is part of the tag, so filters for different airports get distinct tags.
     */
    override val tag: String = "AirportFilter_${airport.code.code}"

    /** The airport's IATA code. */
    val code: String get() = airport.code.code

    override var state: Filter.State = Filter.State.AVAILABLE
        private set

    override fun match(item: List<TicketSegment>): Double {
        for (segment in item) {
            if (segment.flights.any { flight: Flight ->
                    (type == Type.DEPARTURE && flight.origin.code == airport.code) ||
                        (type == Type.ARRIVAL && flight.destination.code == airport.code)
                }) {
                return 1.0
            }
            // For TRANSFER the flight check above never matches, so only transfer origins can give
            // 1.0.
            if (type == Type.TRANSFER) {
                if (segment.transfers.any { transfer -> transfer.origin.code == airport.code }) {
                    return 1.0
                }
            }
        }
        return 0.0
    }

    override fun reset() {
        if (isSearchV3Enabled) params = false
        else params = true
    }

    companion object
}
