package cyvatix.context.flights.general.shared.engine.model

import cyvatix.context.flights.general.shared.engine.modelids.CarrierIata
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.shared.places.LocalizedName

/**
 * An agency or airline site that sells proposals. [airlineCodes]: the carriers whose own site it
 * is (null for an agency); [hideProposals]: its proposals are not shown; [assisted]: it books
 * through the app's assisted booking.
 */
data class Gate(
    val id: GateId,
    val name: LocalizedName,
    val paymentMethods: List<PaymentMethod>,
    val mobileVersion: Boolean = false,
    val hideProposals: Boolean = false,
    val airlineCodes: List<CarrierIata>? = null,
    val assisted: Boolean = false,
)
