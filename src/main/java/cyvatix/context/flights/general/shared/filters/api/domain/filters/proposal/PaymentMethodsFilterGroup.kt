/*
 * Groups payment-method child filters, either built for v3 from per-method price boundaries or
 * left empty for v2. Its own match always scores 0.0. Its state setter turns any request for
 * AVAILABLE into NOT_AVAILABLE when the group has no children.
 */
package cyvatix.context.flights.general.shared.filters.api.domain.filters.proposal

import cyvatix.context.flights.general.shared.engine.model.PaymentMethod
import cyvatix.context.flights.general.shared.engine.model.Proposal
import cyvatix.library.filters.base.Filter
import cyvatix.library.filters.serialization.base.InvertedFilterGroup
import cyvatix.shared.price.Price

class PaymentMethodsFilterGroup(
    childFilters: List<PaymentMethodFilter>,
) : InvertedFilterGroup<Proposal, PaymentMethodFilter>() {

    val isAvailable: Boolean = childFilters.isNotEmpty()
    override val tag: String = "PaymentMethodsFilterGroup"
    /**
     * The initializer writes the backing field directly, and only later assignments pass through
     * this setter.
     */
    override var state: Filter.State = Filter.State.NOT_INITIALIZED
        set(value) {
            field = when (value) {
                Filter.State.AVAILABLE -> {
                    if (isAvailable) Filter.State.AVAILABLE else Filter.State.NOT_AVAILABLE
                }

                else -> {
                    value
                }
            }
        }

    init {
        this.childFilters = childFilters
        // This assignment runs the setter, so it relies on isAvailable being declared above this
        // block. If isAvailable were declared below, it would still read false here and the group
        // would become not available.
        state = Filter.State.AVAILABLE
    }

    override val isEnabled: Boolean get() = enabledFilters().isNotEmpty()

    override fun match(item: Proposal): Double = 0.0

    companion object {
        fun createForV2(): PaymentMethodsFilterGroup {
            return PaymentMethodsFilterGroup(emptyList())
        }

        fun createForV3(
            boundaries: Map<PaymentMethod, Price>,
            state: Set<PaymentMethod>?,
        ): PaymentMethodsFilterGroup {
            return PaymentMethodsFilterGroup(
                boundaries.keys.map { paymentMethod ->
                    PaymentMethodFilter.create(paymentMethod, state.orEmpty().contains(paymentMethod))
                },
            )
        }
    }
}
