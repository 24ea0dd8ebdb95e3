/*
 * Builds the header item from the initial params, adding the width type once the load has supplied
 * it.
 */
package cyvatix.flights.search.flightinfo.view.mapper

import cyvatix.flights.search.flightinfo.domain.FlightInfoInitialParams
import cyvatix.flights.search.flightinfo.domain.FlightInfoModel
import cyvatix.flights.search.flightinfo.view.FlightInfoViewItem

/** The header: the flight by its selling carrier, its minutes, its plane, and the cabin once known. */
internal class FlightAircraftDetailsMapper {
    /**
     * The duration is truncated to whole minutes, e.g. 2 h 35 min 40 s gives 155. A null width
     * type becomes UNKNOWN, and a missing marketing carrier falls back to the operating carrier's
     * iata.
     */
    fun map(initialParams: FlightInfoInitialParams, widthType: FlightInfoModel.AircraftWidthType?) =
        FlightInfoViewItem.FlightAircraftDetails(
            flightNumber = initialParams.flightNumber,
            flightDuration = initialParams.flightDuration.toMinutes().toInt(),
            planeName = initialParams.equipment.name,
            aircraftWidthType = widthType ?: FlightInfoModel.AircraftWidthType.UNKNOWN,
            marketingCarrier = (initialParams.marketingCarrier ?: initialParams.operatingCarrier).iata,
        )
}
