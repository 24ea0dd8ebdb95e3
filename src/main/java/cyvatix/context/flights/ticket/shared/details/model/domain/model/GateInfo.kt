package cyvatix.context.flights.ticket.shared.details.model.domain.model

import cyvatix.context.flights.general.shared.engine.modelids.GateId

/** The agency or airline that sells an offer; [airlineCode] is set for airline gates only. */
data class GateInfo(
    val id: GateId,
    val name: String,
    val isAssisted: Boolean,
    val airlineCode: String?,
    val isAirline: Boolean = false,
)
