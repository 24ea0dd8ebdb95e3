/*
 * Pairs an alliance's typed id with its name.
 */
package cyvatix.context.flights.general.shared.engine.model

import cyvatix.context.flights.general.shared.engine.modelids.AllianceId

data class AllianceInfo(val id: AllianceId, val name: String)
