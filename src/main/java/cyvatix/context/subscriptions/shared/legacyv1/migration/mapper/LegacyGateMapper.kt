/*
 * Copies a gate model into the mutable GateData: id, label, payment methods, visibility and the
 * assisted-string provider.
 */
package cyvatix.context.subscriptions.shared.legacyv1.migration.mapper

import cyvatix.context.flights.general.shared.engine.model.Gate
import cyvatix.context.subscriptions.shared.legacyv1.model.`object`.GateData
import cyvatix.flights.booking.model.AssistedStringProvider

class LegacyGateMapper {

    operator fun invoke(gate: Gate): GateData {
        return GateData().apply {
            this.id = gate.id.value
            this.label = gate.name.default.orEmpty()
            this.mobileVersion = gate.mobileVersion
            this.paymentMethods = gate.paymentMethods.map { it.value }
            this.hidden = gate.hideProposals
            // The flag is true only when the code list is non-null and non-empty. The IATA list
            // stays null when the codes are null.
            this.airline = !gate.airlineCodes.isNullOrEmpty()
            this.airlineIatas = gate.airlineCodes?.map { it.value }
            this.assistedString = AssistedStringProvider(gate.assisted)
        }
    }
}
