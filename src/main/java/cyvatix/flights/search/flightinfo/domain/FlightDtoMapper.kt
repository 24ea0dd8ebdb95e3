/*
 * Converts a flight's initial parameters into the FlightDto sent with the flight info request.
 * Each date-time is split into separate ISO local date and time strings, the duration becomes
 * whole minutes, and the carrier is passed by name rather than IATA code.
 */
package cyvatix.flights.search.flightinfo.domain

import cyvatix.search.shared.aircrafts.model.FlightDto

import java.time.format.DateTimeFormatter

object FlightDtoMapper {
    fun map(initialParams: FlightInfoInitialParams): FlightDto =
        FlightDto(
            arrivalDate = initialParams.arrivalDateTime.format(DateTimeFormatter.ISO_LOCAL_DATE),
            arrivalTime = initialParams.arrivalDateTime.format(DateTimeFormatter.ISO_LOCAL_TIME),
            arrival = initialParams.destination,
            departure = initialParams.origin,
            departureDate = initialParams.departureDateTime.format(DateTimeFormatter.ISO_LOCAL_DATE),
            departureTime = initialParams.departureDateTime.format(DateTimeFormatter.ISO_LOCAL_TIME),
            number = initialParams.flightNumber,
            operatingCarrier = initialParams.operatingCarrier.name,
            duration = initialParams.flightDuration.toMinutes().toInt(),
            equipment = initialParams.equipment.code.origin
        )
}
