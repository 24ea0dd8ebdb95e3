/*
 * Wraps an equipment code string as a serializable typed value.
 */
package cyvatix.context.flights.general.shared.engine.modelids

import java.io.Serializable

data class EquipmentCode(val origin: String) : Serializable
