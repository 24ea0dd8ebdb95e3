/*
 * Builds the operating carrier warning item, or null when no operating carrier is given.
 */
package cyvatix.flights.search.flightinfo.view.mapper

import cyvatix.context.flights.general.shared.engine.modelids.EquipmentType
import cyvatix.context.flights.general.shared.engine.modelids.FlightNumber
import cyvatix.context.flights.ticket.shared.details.model.domain.model.Carrier
import cyvatix.flights.search.flightinfo.view.FlightInfoViewItem

/** The warning row, when another carrier than the seller flies the plane (operatingCarrier set). */
internal class FlightWarningOperatingCarrierMapper {
    /**
     * The item takes carrier, marketing carrier, plane type, then flight number, in an order
     * unlike this method's; a null marketing carrier passes through unchanged.
     */
    fun map(
        operatingCarrier: Carrier?,
        marketingCarrier: Carrier?,
        flightNumber: FlightNumber,
        planeType: EquipmentType,
    ): FlightInfoViewItem.FlightOperatingCarrierDetails? =
        operatingCarrier?.let { FlightInfoViewItem.FlightOperatingCarrierDetails(it, marketingCarrier, planeType, flightNumber) }
}
