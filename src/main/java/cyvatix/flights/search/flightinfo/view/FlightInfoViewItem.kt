/*
 * Defines the rows the flight info list can show. The three objects mark the loading, empty and
 * disclaimer states and carry no data. The data classes carry the model for each section, and
 * their generated equals is what the adapter's diff uses to decide whether a row changed.
 */
package cyvatix.flights.search.flightinfo.view

import cyvatix.context.flights.general.shared.engine.modelids.EquipmentType
import cyvatix.context.flights.general.shared.engine.modelids.FlightNumber
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Carrier
import cyvatix.context.flights.ticket.shared.details.model.domain.model.TicketBaggage
import cyvatix.flights.search.flightinfo.domain.FlightInfoModel
import cyvatix.search.shared.aircrafts.model.Amenities
import cyvatix.search.shared.aircrafts.model.FlightInfo
import cyvatix.search.shared.aircrafts.model.FlightRating

internal sealed class FlightInfoViewItem {

    object FlightInfoLoading : FlightInfoViewItem()

    object FlightInfoEmpty : FlightInfoViewItem()

    object FlightInfoDisclaimer : FlightInfoViewItem()

    data class FlightAircraftDetails(
        val flightNumber: String,
        val flightDuration: Int,
        val planeName: String,
        val aircraftWidthType: FlightInfoModel.AircraftWidthType,
        val marketingCarrier: String
    ) : FlightInfoViewItem()

    data class FlightBaggageDetails(
        val baggage: TicketBaggage,
        val handbags: TicketBaggage
    ) : FlightInfoViewItem()

    /**
     * Whether a new FlightSeatsDetails counts as changed rests on FlightInfo's own equals.
     */
    data class FlightSeatsDetails(val flightInfo: FlightInfo) : FlightInfoViewItem()

    data class FlightAmenitiesDetails(val amenities: Amenities) : FlightInfoViewItem()

    data class FlightAircraftHistoryStats(
        val aircraftsInfo: List<FlightInfoModel.AircraftInfo>
    ) : FlightInfoViewItem()

    data class FlightPunctualityDetails(val flightRating: FlightRating) : FlightInfoViewItem()

    /**
     * marketingCarrier is private but still in the primary constructor, so it takes part in
     * equals. Two rows that differ only in marketing carrier therefore count as changed.
     */
    data class FlightOperatingCarrierDetails(
        val operatingCarrier: Carrier,
        private val marketingCarrier: Carrier?,
        val equipmentType: EquipmentType,
        val flightNumber: FlightNumber
    ) : FlightInfoViewItem()
}
