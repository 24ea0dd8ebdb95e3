/*
 * Like the benefits block, with optional header texts added; both optional parts may be left out
 * of the JSON.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AboutBenefitsFreeDto(
    val benefits: List<BenefitDto>,
    @SerialName("cta_offer_texts") val ctaOfferTexts: CtaOfferTextsDto? = null,
    @SerialName("header_texts") val headerTexts: HeaderTextsDto? = null,
)
