/*
 * JSON shape of the trap section; only the reviews and the CTA texts may be left out.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AboutTrapDto(
    val title: String,
    val subtitle: String,
    val description: String,
    val image: ImageDto,
    val reviews: List<ReviewDto> = emptyList(),
    @SerialName("cta_offer_texts") val ctaOfferTexts: CtaOfferTextsDto? = null,
)
