/*
 * Filters proposals by one payment method. The gates that accept the method are collected once at
 * construction, and a proposal scores 1.0 only when it comes from one of them.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal

import cyvatix.context.flights.general.shared.engine.model.Gate
import cyvatix.context.flights.general.shared.engine.model.PaymentMethod
import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.context.flights.general.shared.engine.modelids.GateId
import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.serialization.base.SerializableFilterWithoutParams

class PaymentMethodOldFilter(
    private val method: PaymentMethod,
    gates: Map<GateId, Gate>,
) : SerializableFilterWithoutParams<Proposal>() {

    /**
     * The method's origin is part of the tag, so each method's filter gets its own tag.
     */
    override val tag: String = "PaymentMethodFilter_${method.origin}"
    /**
     * The filter is not available when no gate in the map accepts the method.
     */
    override var state: Filter.State =
        if (gates.values.any { it.hasPaymentType(method) }) Filter.State.AVAILABLE else Filter.State.NOT_AVAILABLE

    private val gateIds: List<GateId> = gates
        .values
        .filter {
            it.hasPaymentType(method)
        }
        .map {
            it.id
        }

    override fun match(item: Proposal): Double {
        return if (item.gateId in gateIds) 1.0 else 0.0
    }

    companion object

    private fun Gate.hasPaymentType(value: PaymentMethod): Boolean {
        return value in paymentMethods
    }
}
