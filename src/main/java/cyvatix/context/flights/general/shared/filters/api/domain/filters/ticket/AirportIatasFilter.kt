/*
 * Keeps tickets whose route endpoints fit the searched segments, pairing the i-th ticket segment
 * with the i-th search segment. For each ticket segment, the first flight's origin and the last
 * flight's destination are compared with the search segment's origin and destination. A CITY
 * location accepts any airport, while an AIRPORT location needs an exact code. match turns this
 * into 1.0 or 0.0, and state is fixed at construction from isAvailable.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.ticket

import cyvatix.context.flights.general.shared.engine.model.Ticket
import cyvatix.flights.search.shared.searchparams.Segment
import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.serialization.base.SerializableFilterWithoutParams
import cyvatix.shared.places.LocationIata
import cyvatix.shared.places.LocationType

class AirportIatasFilter(
    private val segments: List<Segment>,
    isAvailable: Boolean
) : SerializableFilterWithoutParams<Ticket>() {

    override val tag: String = "AirportIatasFilter"

    override var state: Filter.State = if (isAvailable) Filter.State.AVAILABLE else Filter.State.NOT_AVAILABLE
        private set

    override fun match(item: Ticket): Double =
        if (item.isContainsIatas(segments)) 1.0 else 0.0

    override fun reset() {
        params = true
    }

    /**
     * The parameter shadows the class property of the same name, while segments inside
     * getSegmentsAirports resolves to the ticket's own segments.
     */
    fun Ticket.isContainsIatas(segments: List<Segment>): Boolean {
        val segmentsAirports = getSegmentsAirports()
        for (i in segmentsAirports.indices) {
            // A ticket with no segments passes, because the loop body never runs.
            if (!routeAirportsEquals(segmentsAirports[i], segments[i])) return false
        }
        return true
    }

    // Origin of the first flight and destination of the last flight of every ticket segment
    fun Ticket.getSegmentsAirports(): List<Pair<LocationIata, LocationIata>> =
        segments.map { segment ->
            segment.flights.first().origin.code to
                segment.flights.last().destination.code
        }

    fun routeAirportsEquals(airports: Pair<LocationIata, LocationIata>, segment: Segment): Boolean {
        return airportFits(
            iata = LocationIata(segment.origin),
            iataType = segment.originType,
            airportIata = airports.first
        ) &&
            airportFits(
                iata = LocationIata(segment.destination),
                iataType = segment.destinationType,
                airportIata = airports.second
            )
    }

    // A city location accepts any of its airports
    fun airportFits(
        iata: LocationIata,
        iataType: LocationType,
        airportIata: LocationIata
    ): Boolean {
        // Example: a search origin of type AIRPORT fits only when its code equals the flight
        // origin, a CITY origin fits any flight origin, and any other location type never fits.
        return (iataType == LocationType.AIRPORT && iata == airportIata) ||
            iataType == LocationType.CITY
    }

    companion object
}
