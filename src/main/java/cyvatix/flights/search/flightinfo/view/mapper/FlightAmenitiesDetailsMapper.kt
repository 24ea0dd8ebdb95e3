package cyvatix.flights.search.flightinfo.view.mapper

import cyvatix.flights.search.flightinfo.view.FlightInfoViewItem
import cyvatix.search.shared.aircrafts.model.FlightInfo

/** The amenities row, when any of food, wifi, entertainment or power is known. */
internal class FlightAmenitiesDetailsMapper {
    fun map(flightInfo: FlightInfo?): FlightInfoViewItem.FlightAmenitiesDetails? =
        flightInfo?.amenities
            ?.takeIf { listOfNotNull(it.food, it.wifi, it.entertainment, it.power).isNotEmpty() }
            ?.let(FlightInfoViewItem::FlightAmenitiesDetails)
}
