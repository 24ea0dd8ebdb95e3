package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

/** An offer that the landing sells. */
@Serializable
data class SubscriptionOffer(
    val id: String,
    val title: String,
    val pricing: SubscriptionOfferPricing,
)
