/*
 * The guides section of the landing: titles, an image URL, a description, the guides and optional
 * call-to-action texts.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class AboutGuides(
    val title: String,
    val subtitle: String,
    val imageUrl: String,
    val description: String,
    val guides: List<Guide>,
    val ctaOfferTexts: CtaOfferTexts?,
)
