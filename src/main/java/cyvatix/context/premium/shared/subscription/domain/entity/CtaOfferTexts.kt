package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

/** The texts of a landing's call to buy. */
@Serializable
data class CtaOfferTexts(
    val buttonText: String,
    val offerText: String?,
)
