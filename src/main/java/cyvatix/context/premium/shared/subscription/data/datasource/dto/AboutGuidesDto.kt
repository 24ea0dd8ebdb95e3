/*
 * JSON shape of the guides section; an absent guides list decodes as empty.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AboutGuidesDto(
    val title: String,
    val subtitle: String,
    val image: ImageDto,
    val description: String,
    val guides: List<GuideDto> = emptyList(),
    @SerialName("cta_offer_texts") val ctaOfferTexts: CtaOfferTextsDto? = null,
)
