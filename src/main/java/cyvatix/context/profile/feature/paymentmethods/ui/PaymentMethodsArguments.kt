/*
 * Wraps the payment-methods screen source in a serializable argument object, with equality,
 * hashing and text form all based on that single field.
 */
package cyvatix.context.profile.feature.paymentmethods.ui

import cyvatix.context.profile.shared.paymentmethods.domain.entity.PaymentMethodsScreenSource
import kotlinx.serialization.Serializable

@Serializable
class PaymentMethodsArguments(val screenSource: PaymentMethodsScreenSource) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentMethodsArguments) return false
        return screenSource == other.screenSource
    }

    /**
     * Hashes only screenSource, so arguments that equals treats as equal also share a hash code.
     */
    override fun hashCode(): Int = screenSource.hashCode()

    override fun toString(): String = "PaymentMethodsArguments(screenSource=$screenSource)"
}
