/*
 * A landing section's texts, image and reviews; ctaOfferTexts is null when it has no buy call.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class AboutTrap(
    val title: String,
    val subtitle: String,
    val description: String,
    val imageUrl: String,
    val reviews: List<Review>,
    val ctaOfferTexts: CtaOfferTexts?,
)
