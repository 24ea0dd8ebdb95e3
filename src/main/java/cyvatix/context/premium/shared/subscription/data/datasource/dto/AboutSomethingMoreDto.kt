/*
 * JSON shape of a titled list of text items, with optional CTA texts.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AboutSomethingMoreDto(
    val title: String,
    val items: List<String> = emptyList(),
    @SerialName("cta_offer_texts") val ctaOfferTexts: CtaOfferTextsDto? = null,
)
