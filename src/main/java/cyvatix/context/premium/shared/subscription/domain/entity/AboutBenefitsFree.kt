/*
 * A variant of the benefits section that adds optional header texts to the benefits and
 * call-to-action texts.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class AboutBenefitsFree(
    val benefits: List<Benefit>,
    val ctaOfferTexts: CtaOfferTexts?,
    val headerTexts: HeaderTexts?,
)
