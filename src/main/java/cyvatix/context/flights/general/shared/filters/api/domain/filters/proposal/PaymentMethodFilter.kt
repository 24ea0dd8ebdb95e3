package cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal

import cyvatix.context.flights.general.shared.engine.model.PaymentMethod
import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.serialization.base.SerializableFilterWithoutParams

/**
 * One payment method offered by the server (search V3). The server narrows the proposals by it, so
 * the filter itself lets every proposal through.
 */
class PaymentMethodFilter(
    val paymentMethod: PaymentMethod,
) : SerializableFilterWithoutParams<Proposal>() {

    override val tag: String = "PaymentMethodFilter_${paymentMethod.origin}"

    override var state: Filter.State = Filter.State.AVAILABLE

    override fun match(item: Proposal): Double = 1.0

    companion object {
        fun create(paymentMethod: PaymentMethod, isEnabled: Boolean): PaymentMethodFilter =
            PaymentMethodFilter(paymentMethod).also { it.isEnabled = isEnabled }
    }
}
