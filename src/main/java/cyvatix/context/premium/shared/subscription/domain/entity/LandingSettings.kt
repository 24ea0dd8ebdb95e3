package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

/** What the landing shows first: its title and the offers, the featured one first. */
@Serializable
data class LandingSettings(
    val screenTitle: String,
    val featuredOfferId: String,
    val offers: List<SubscriptionOffer>,
    val offersDetails: List<SubscriptionOfferDetails>,
    val termsOfUse: String?,
    val blocksOrder: List<AboutBlockType>,
)
