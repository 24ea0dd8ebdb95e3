/*
 * JSON shape of a benefits block: a list of benefits and optional CTA texts.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AboutBenefitsDto(
    val benefits: List<BenefitDto>,
    @SerialName("cta_offer_texts") val ctaOfferTexts: CtaOfferTextsDto? = null,
)
