/*
 * Carries everything the flight info screen displays for one flight. Only the flight number and
 * equipment are always present, and every other value may be null.
 */
package cyvatix.flights.search.flightinfo.domain

import cyvatix.context.flights.general.shared.engine.model.Equipment
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Carrier
import cyvatix.search.shared.aircrafts.model.FlightInfo
import cyvatix.search.shared.aircrafts.model.FlightRating

data class FlightInfoModel(
    val flightNumber: String,
    val flightAircraft: String?,
    val flightRating: FlightRating?,
    val aircraftWidthType: AircraftWidthType?,
    val aircraftsInfo: List<AircraftInfo>?,
    val flightInfo: FlightInfo?,
    val operatingCarrier: Carrier?,
    val marketingCarrier: Carrier?,
    val equipment: Equipment
) {

    enum class AircraftWidthType {
        WIDE, NARROW, UNKNOWN
    }

    /**
     * For the "other" group, frequency is a sum of the grouped frequencies. Age is null there, or
     * when no age summary exists.
     */
    class AircraftInfo(
        val aircraft: String,
        val frequency: Float,
        val age: Int?
    )
}
