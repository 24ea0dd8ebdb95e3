package cyvatix.flights.search.flightinfo.view.mapper

import cyvatix.flights.search.flightinfo.view.FlightInfoViewItem
import cyvatix.search.shared.aircrafts.model.FlightRating

/** The punctuality row, when the route's rating tells the on-time share. */
internal class FlightPunctualityDetailsMapper {
    fun map(flightRating: FlightRating?): FlightInfoViewItem.FlightPunctualityDetails? =
        flightRating?.takeIf { it.ontimePercent != null }?.let(FlightInfoViewItem::FlightPunctualityDetails)
}
