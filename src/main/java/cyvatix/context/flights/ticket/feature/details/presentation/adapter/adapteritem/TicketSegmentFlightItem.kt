package cyvatix.context.flights.ticket.feature.details.presentation.adapter.adapteritem

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.FlightMeta
import cyvatix.shared.places.LocationIata

/** A flight's card in a segment: its carriers, both ends, minutes on the way and stops. */
data class TicketSegmentFlightItem(
    val operatingCarrier: Carrier,
    val marketingCarrier: Carrier?,
    val duration: Int,
    val departure: FlightSegment,
    val arrival: FlightSegment,
    val cardPositionType: CardPositionType,
    val segmentIndex: Int,
    val flightIndex: Int,
    val technicalStops: List<TechnicalStop>,
    val badge: VehicleBadge?,
    val isInfoAvailable: Boolean,
) : TicketItem {

    data class Carrier(val iata: String, val name: String, val color: Int?, val flightMeta: FlightMeta)

    /** One end of the flight; [date] and [time] in ISO form. */
    data class FlightSegment(
        val date: String,
        val time: String,
        val city: String,
        val airport: String,
        val code: LocationIata,
        val isHighlighted: Boolean,
    )

    /** Where the card stands among the segment's flight cards. */
    enum class CardPositionType { SINGLE, HEADER, MIDDLE, FOOTER }

    data class TechnicalStop(val cityName: String, val airportCode: LocationIata)

    /** A badge for a ride that is not a flight (bus, train). */
    data class VehicleBadge(@ColorRes val colorRes: Int, @StringRes val textRes: Int)
}
