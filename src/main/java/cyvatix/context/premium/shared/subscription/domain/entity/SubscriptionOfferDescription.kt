/*
 * Serializable subscription offer description; title and description are required, while the sign
 * and the point list may be null.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionOfferDescription(
    val sign: SubscriptionOfferDescriptionSign?,
    val title: String,
    val description: String,
    val points: List<SubscriptionOfferDescriptionPoint>?,
)
