package cyvatix.flights.search.flightinfo.view.mapper

import cyvatix.flights.search.flightinfo.domain.FlightInfoModel
import cyvatix.flights.search.flightinfo.view.FlightInfoViewItem

/** The chart of the aircraft that flew the flight, when any is known. */
internal class FlightAircraftHistoryStatsMapper {
    fun map(aircraftsInfo: List<FlightInfoModel.AircraftInfo>?): FlightInfoViewItem.FlightAircraftHistoryStats? =
        aircraftsInfo?.takeIf { it.isNotEmpty() }?.let(FlightInfoViewItem::FlightAircraftHistoryStats)
}
