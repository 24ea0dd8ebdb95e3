/*
 * Serializable wrapper holding a single payment-flow text, which may be null.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionOfferMeta(
    val paymentFlowDescription: String?,
)
