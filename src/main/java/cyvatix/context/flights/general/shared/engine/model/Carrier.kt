/*
 * Describes an airline by its IATA code and localized name.
 */
package cyvatix.context.flights.general.shared.engine.model

import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata
import cyvatix.shared.places.LocalizedName

/**
 * The alliance defaults to null and the low-cost flag to false.
 */
data class Carrier(
    val code: CarrierIata,
    val name: LocalizedName,
    val allianceName: String? = null,
    val isLowcost: Boolean = false,
)
