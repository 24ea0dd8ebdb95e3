/*
 * Serializable record of one gate's productivity figures, embedded JSON-encoded in ticket-shown
 * events; the gate id is written under gate_id through GateIdSerializer, and null-default fields
 * are omitted under default Json settings.
 */
package cyvatix.flights.search.statistics.model

import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.context.flights.general.shared.engine.modelids.serializers.GateIdSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TopProductivity(
    @SerialName("gate_id")
    @Serializable(with = GateIdSerializer::class)
    val gate: GateId,
    val productivity: Double? = null,
    val multiplier: Double? = null,
    val weight: Double? = null,
    val main: Boolean,
)
