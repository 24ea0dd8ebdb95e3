/*
 * Re-keys a map of gates from GateId to the id's string value, converting each gate with the
 * injected single-gate mapper.
 */
package cyvatix.context.subscriptions.shared.legacyv1.migration.mapper

import cyvatix.context.flights.general.shared.engine.model.Gate
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.GateData

class LegacyGatesMapper(
    private val gateMapper: LegacyGateMapper
) {

    operator fun invoke(gates: Map<GateId, Gate>): Map<String, GateData> {
        return gates.entries.associate { (gateId, gate) ->
            gateId.value to gateMapper(gate)
        }
    }
}
