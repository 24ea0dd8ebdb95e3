/*
 * Builds gate display info from the gate map. An id with no entry keeps the raw id as its name and
 * counts as not assisted.
 */
package cyvatix.context.flights.ticket.shared.adapter.subscriptions.features.offer

import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.context.flights.ticket.shared.details.model.domain.model.GateInfo
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.GateData

class GateInfoMapper {

    fun map(
        gateId: String,
        firstFlightCarrier: String,
        gates: Map<String, GateData>,
    ): GateInfo {
        val gateData = gates[gateId]
        val gateName = gateData?.label ?: gateId
        val isAssisted = gateData?.isAssisted ?: false
        val airlineCarrier = gateData?.airlineIatas?.firstOrNull() ?: firstFlightCarrier
        // An airline code is set only for gates flagged as airlines. The gate's first listed
        // carrier is preferred, with the first flight's carrier as the fallback.
        val airlineCode = when {
            gateData?.isAirline == true -> airlineCarrier
            else -> null
        }
        return GateInfo(
            id = GateId(gateId),
            name = gateName,
            isAssisted = isAssisted,
            airlineCode = airlineCode
        )
    }
}
