/*
 * JSON shape of the travel consultants section. dialogs is a JSON object keyed by string and
 * decoded as a map; the previews, the dialogs and easter_egg may all be absent.
 */
package cyvatix.context.premium.shared.subscription.data.datasource.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class AboutTravelConsultantsDto(
    val title: String,
    val subtitle: String,
    @SerialName("dialog_previews") val dialogPreviews: List<DialogsPreviewDto> = emptyList(),
    val dialogs: Map<String, DialogDto> = emptyMap(),
    @SerialName("easter_egg") val easterEgg: EasterEggDto? = null,
    @SerialName("cta_offer_texts") val ctaOfferTexts: CtaOfferTextsDto? = null,
)
