package cyvatix.flights.search.flightinfo.view.mapper

import cyvatix.flights.search.flightinfo.view.FlightInfoViewItem
import cyvatix.search.shared.aircrafts.model.FlightInfo

/** The seats row, when the seat or the row layout is known. */
internal class FlightSeatsDetailsMapper {
    fun map(flightInfo: FlightInfo?): FlightInfoViewItem.FlightSeatsDetails? =
        flightInfo?.takeIf { it.seat != null || it.amenities?.layout?.rowLayout != null }
            ?.let(FlightInfoViewItem::FlightSeatsDetails)
}
