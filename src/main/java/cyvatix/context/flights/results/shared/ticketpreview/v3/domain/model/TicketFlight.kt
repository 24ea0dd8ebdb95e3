/*
 * A flight in a ticket's preview: its sign, its operating carrier, an optional marketing carrier
 * and its equipment type.
 */
package cyvatix.context.flights.results.shared.ticketpreview.v3.domain.model

import cyvatix.context.flights.general.shared.engine.model.Carrier
import cyvatix.context.flights.general.shared.engine.modelids.EquipmentType
import cyvatix.context.flights.general.shared.engine.modelids.FlightSign

data class TicketFlight(
    val signature: FlightSign,
    val carrierOperatingIata: Carrier,
    val carrierMarketingIata: Carrier?,
    val aircraftTypeCode: EquipmentType,
)
