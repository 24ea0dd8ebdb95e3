/*
 * A payment-info button with a label; its type and action stay raw strings until
 * SubscriptionProfileMapper matches them.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.Serializable

@Serializable
class PaymentInfoButtonDto(
    val label: String,
    val type: String,
    val action: String,
)
