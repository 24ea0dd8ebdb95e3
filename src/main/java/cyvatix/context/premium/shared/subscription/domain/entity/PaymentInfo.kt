/*
 * The profile's payment block: titles, the auto-renew element and an optional payment method
 * element.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class PaymentInfo(
    val title: String,
    val subtitle: String?,
    val autoRenewInfo: PaymentInfoElement,
    val paymentMethod: PaymentInfoElement?,
)
