/*
 * Wraps an alliance's numeric id as a serializable typed value.
 */
package cyvatix.context.flights.general.shared.engine.modelids

import java.io.Serializable

data class AllianceId(val origin: Int) : Serializable
