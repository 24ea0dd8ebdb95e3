/*
 * The benefits section of the landing, with optional call-to-action texts.
 */
package cyvatix.context.premium.shared.subscription.domain.entity

import kotlinx.serialization.Serializable

@Serializable
data class AboutBenefits(val benefits: List<Benefit>, val ctaOfferTexts: CtaOfferTexts?)
