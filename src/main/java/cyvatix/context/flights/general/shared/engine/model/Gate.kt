package cyvatix.context.flights.general.shared.engine.model

import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.shared.places.LocalizedName

/** An agency or airline site that sells proposals. */
data class Gate(val id: GateId, val name: LocalizedName, val paymentMethods: List<PaymentMethod>)
